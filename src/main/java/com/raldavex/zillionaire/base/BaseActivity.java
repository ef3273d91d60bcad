/*
 * Base for the app's screens. onCreate styles the window, inflates the subclass layout, registers
 * the activity, binds the ButterKnife views, then calls initData before initView. The class tracks
 * visibility, shows and hides a progress dialog, and collects RxJava subscriptions in one
 * CompositeDisposable. onDestroy clears those subscriptions together with the view binding and the
 * stack entry. Helpers run a network Observable on an IO thread and deliver its results on the
 * main thread, subscribe to RxBus events, and request runtime permissions.
 */
package com.raldavex.zillionaire.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.raldavex.zillionaire.R;
import com.raldavex.zillionaire.api.RxBus;
import com.raldavex.zillionaire.bean.RxBusBean;
import com.raldavex.zillionaire.callback.ResponseCallback;
import com.raldavex.zillionaire.callback.ToggleListener;
import com.raldavex.zillionaire.ui.dialog.ProgressDialog;
import com.raldavex.zillionaire.util.ActivityStack;
import com.raldavex.zillionaire.util.ToastUtil;
import com.raldavex.zillionaire.util.WindowUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * 当前Activity 是否可见
     */
    public boolean resumed;
    private ProgressDialog loadingDialog;
    private Unbinder unbinder;
    private CompositeDisposable disposables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.initWindow(this);
        WindowUtils.initWindowStyle(this);
        setContentView(getLayoutId());
        ActivityStack.addActivity(this);
        // Binding must follow setContentView because ButterKnife looks views up in the inflated
        // layout.
        unbinder = ButterKnife.bind(this);
        // initData runs before initView, so subclasses can use the loaded data when they set up
        // their views.
        initData(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    //获取布局ID
    public abstract int getLayoutId();

    //初始化数据
    public abstract void initData(Bundle savedInstanceState);

    //初始化View
    public void initView() {
    }

    public void showLoading(String loadMsg) {
        // Each call makes a new dialog and drops the reference to any earlier one, so hideLoading
        // dismisses only the latest dialog.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(loadMsg);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void showToast(String message) {
        // A null or empty message falls back to a generic "data error" text.
        ToastUtil.showToast(TextUtils.isEmpty(message) ? "数据有误" : message);
    }

    public void showGetCodeError() {
        ToastUtil.showToast(R.string.toast_error_get_code_1);
    }

    public void setClickListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Disposing the subscriptions here stops results from reaching views that have just been
        // unbound.
        clearDisposables();
        ActivityStack.removeActivity(this);
    }

    public void addDisposable(Disposable subscription) {
        // The container is created on first use, so activities that never subscribe never allocate
        // one.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(subscription);
    }

    public void clearDisposables() {
        if (disposables != null) {
            // clear disposes every held subscription but leaves the container usable, so
            // addDisposable still works afterwards.
            disposables.clear();
        }
    }

    //动态申请权限
    protected void requestPermissions(final ToggleListener listener, String... permissions) {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits true only when every requested permission is granted, and false if
        // any one is denied.
        rxPermissions.request(permissions).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (listener != null) {
                    listener.onToggle(granted);
                }
            }
        });
    }

    protected void subscribeRxBus(Consumer<RxBusBean> consumer) {
        addDisposable(RxBus.getInstance().subscribe(RxBusBean.class, consumer));
    }

    /**
     * Work runs on an IO thread and results arrive on the main thread, so callbacks may touch
     * views. Any error reaches only onFailure, without the throwable. The subscription is tied to
     * this activity and disposed in onDestroy.
     */
    protected <T> void subscribeWithCallback(Observable observable, final ResponseCallback<T> callback) {
        addDisposable(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T t) throws Exception {
                        if (t != null) {
                            if (callback != null) {
                                callback.onSuccess(t);
                            }
                        } else {
                            showGetCodeError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                })
        );
    }
}
