/*
 * One screen serves three flows chosen by the phone_type extra: 0 registers a new account, 1
 * resets a password and 2 binds a phone to the logged-in user. Tapping the code button validates
 * the phone, asks the server to send a code, keeps the code string the server returns and locks
 * the button for 60 seconds. Submitting checks every field again, hashes the password with
 * Md5Util, and sends the phone, typed code, kept code and hash to the matching endpoint.
 * Successful registration or binding requests camera permission and moves on to the scanner, while
 * a successful reset just closes the screen.
 */
package com.raldavex.zillionaire.ui.activity.login;

import okhttp3.RequestBody;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldavex.zillionaire.R;
import com.raldavex.zillionaire.api.ApiClient;
import com.raldavex.zillionaire.base.BaseActivity;
import com.raldavex.zillionaire.base.BaseApplication;
import com.raldavex.zillionaire.bean.BaseNetBean;
import com.raldavex.zillionaire.bean.UserBean;
import com.raldavex.zillionaire.bean.post.JsonUtil;
import com.raldavex.zillionaire.bean.post.PostBean;
import com.raldavex.zillionaire.callback.ResponseCallback;
import com.raldavex.zillionaire.callback.ToggleListener;
import com.raldavex.zillionaire.util.Md5Util;
import com.raldavex.zillionaire.util.ClickFilter;
import com.raldavex.zillionaire.util.PhoneValidator;
import com.raldavex.zillionaire.util.ToastUtil;
import com.raldavex.zillionaire.zxing.activity.CaptureActivity;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity {

    private EditText phoneEt;
    private EditText codeEt;
    private EditText passwordEt;
    private EditText passwordAgainEt;
    private TextView codeTv;
    /**
     * Set only in submitRegistration, because bindPhone's success handler reads this field to put
     * the submitted number into the cached user.
     */
    private String phone;
    /**
     * Filled from responseData when a code request succeeds and sent back as getCode with every
     * submission; it stays null if no code was requested on this screen.
     */
    private String verifyCode;
    /**
     * Created in initView; the null checks in requestVerifyCode and onDestroy stop them from
     * failing if it was never created.
     */
    private CountDownTimer countDownTimer;
    /**
     * 0 means register, 1 means reset and 2 means bind; submitRegistration treats any other value
     * as bind, while the button keeps its default label.
     */
    private int phoneType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //根据手机类型 确定是重置密码(1)还是注册(0)还是再次绑定手机(2)
        phoneType = getIntent().getIntExtra("phone_type", 0);
        //初始化控件
        ImageView leftIv = findViewById(R.id.left_iv);
        phoneEt = findViewById(R.id.phone_et);
        codeEt = findViewById(R.id.code_et);
        codeTv = findViewById(R.id.code_tv);
        passwordEt = findViewById(R.id.password_et);
        passwordAgainEt = findViewById(R.id.password_again_et);
        TextView registerTv = findViewById(R.id.register_tv);
        //设置监听
        setClickListeners(leftIv, codeTv, registerTv);

        // Only the button text changes per flow; the fields and checks are the same for all three.
        if (phoneType == 1) {
            registerTv.setText(R.string.register_confirm);
        } else if(phoneType == 2){
            //如果时绑定手机 则为绑定
            registerTv.setText(R.string.register_bind);
        }
    }


    @Override
    public void initView() {
        super.initView();

        //获取验证码后倒计时
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                // Integer division truncates, so 59,987 ms remaining shows as "59S".
                long value = l/1000;
                codeTv.setText(value + "S");
            }

            @Override
            public void onFinish() {
                // This is the only place the code button becomes clickable again after a
                // successful request disabled it.
                codeTv.setEnabled(true);
                codeTv.setText(R.string.register_code);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, even for clicks that the fast-click filter below then
        // drops.
        super.onClick(v);
        //判断快速点击
        if (ClickFilter.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.left_iv:
                //退出
                finish();
                break;

            case R.id.code_tv:
                //获取验证码
                requestVerifyCode();
                break;

            case R.id.register_tv:
                //提交注册信息
                submitRegistration();
                break;

            default:
                break;
        }
    }


    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        // This local hides the phone field, so requesting a code never changes the number
        // bindPhone later writes to the cached user.
        String phone = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(R.string.toast_enter_phone);
            return;
        }

        //校验手机格式
        if (PhoneValidator.isValidPhone(phone)) {
            //请求获取验证码
            PostBean postBean = new PostBean();
            // Only the phone is set; JsonUtil turns the bean into the JSON RequestBody that the
            // API call takes.
            postBean.phone = phone;
            RequestBody requestBody = JsonUtil.objectToJson(postBean);
            subscribeWithCallback(ApiClient.getUserApi().sendVerifyCode(requestBody), new ResponseCallback<BaseNetBean>() {
                @Override
                public void onSuccess(BaseNetBean baseNetBean) {
                    // stateCode 0 is the only success path; codes 2, 3 and 4 each get their own
                    // toast, and any other code falls back to the generic code-error toast.
                    if (baseNetBean.stateCode == 0) {
                        //开始倒计时
                        codeTv.setEnabled(false);
                        // The button is disabled before the timer starts, which blocks a second
                        // request until onFinish re-enables it 60 seconds later.
                        if (countDownTimer != null) {
                            countDownTimer.start();
                        }
                        // Focus moves to the code field so the user can type the code straight
                        // away.
                        codeEt.setFocusable(true);
                        codeEt.setFocusableInTouchMode(true);
                        codeEt.requestFocus();
                        codeEt.findFocus();
                        // The server's responseData is kept here and echoed back as getCode when
                        // the form is submitted.
                        verifyCode = baseNetBean.responseData;
                    } else if (baseNetBean.stateCode == 2) {
                        ToastUtil.showToast(R.string.toast_error_get_code_2);
                    } else if (baseNetBean.stateCode == 3) {
                        ToastUtil.showToast(R.string.toast_error_get_code_3);
                    } else if (baseNetBean.stateCode == 4) {
                        ToastUtil.showToast(R.string.toast_error_get_code_4);
                    } else{
                        ToastUtil.showToast(R.string.toast_error_get_code_1);
                    }
                }

                @Override
                public void onFailure() {
                    // A network failure uses the same error helper as the submit requests.
                    showGetCodeError();
                }
            });
        } else {
            ToastUtil.showToast(R.string.toast_phone_error);
        }
    }

    /**
     * 提交注册信息
     */
    private void submitRegistration() {
        // Stored in the field, unlike the local in requestVerifyCode, because bindPhone's callback
        // needs it after the request returns.
        phone = phoneEt.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(R.string.toast_enter_phone);
            return;
        }
        if (!PhoneValidator.isValidPhone(phone)) {
            ToastUtil.showToast(R.string.toast_phone_error);
            return;
        }
        String code = codeEt.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(R.string.toast_enter_code);
            return;
        }
        String password = passwordEt.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(R.string.toast_enter_password);
            return;
        }
        String passwordAgain = passwordAgainEt.getText().toString();
        if (TextUtils.isEmpty(passwordAgain)) {
            ToastUtil.showToast(R.string.toast_enter_password_again);
            return;
        }
        // The two passwords are compared before hashing, on the text exactly as typed.
        if (!password.equals(passwordAgain)) {
            ToastUtil.showToast(R.string.toast_password_not_matching);
            return;
        }

        // The loading view is shown before the branch, so each of the three request methods calls
        // hideLoading on both success and failure.
        showLoading(getString(R.string.toast_loading));
        // From here on only the MD5 hash is passed to the request methods.
        password = Md5Util.md5String(password);
        //通过验证，请求注册
        if (phoneType == 0) {
            registerAccount(phone, code, password);
        } else if(phoneType == 1){
            resetPassword(phone, code, password);
        } else{
            // Reached for phoneType 2 and for any value other than 0 or 1.
            bindPhone(phone, code, password);
        }
    }


    /**
     * 绑定用户
     */
    private void bindPhone(String phone, String code, String password) {
        PostBean postBean = new PostBean();
        // Binding takes the userId from the user already cached in BaseApplication.
        postBean.userId = BaseApplication.getInstance().getUserInfo().userId;
        postBean.phone = phone;
        postBean.password = password;
        postBean.inputCode = code;
        postBean.getCode = verifyCode;
        RequestBody requestBody = JsonUtil.objectToJson(postBean);
        subscribeWithCallback(ApiClient.getUserApi().bindPhone(requestBody), new ResponseCallback<BaseNetBean>() {
            @Override
            public void onSuccess(BaseNetBean baseNetBean) {
                hideLoading();
                if (baseNetBean.stateCode == 0) {
                    // On success the cached user object gets the submitted phone and is stored
                    // back, so later screens see the bound number.
                    final UserBean.ResponseDataBean responseDataBean = BaseApplication.getInstance().getUserInfo();
                    responseDataBean.phone = RegisterActivity.this.phone;
                    BaseApplication.getInstance().setUserInfo(responseDataBean);
                    requestCameraAndScan();
                } else if(baseNetBean.stateCode == 5){
                    // stateCode 5 gets the user-exists toast; every other non-zero code is shown
                    // as a network error.
                    showToast(getString(R.string.toast_user_exist));
                }
                else {
                    showToast(getString(R.string.toast_net_error));
                }
            }

            @Override
            public void onFailure() {
                hideLoading();
                showGetCodeError();
            }
        });

    }

    /**
     * 重置密码
     */
    private void resetPassword(String phone, String code, String password) {
        PostBean postBean = new PostBean();
        postBean.phone = phone;
        postBean.password = password;
        postBean.inputCode = code;
        postBean.getCode = verifyCode;
        RequestBody requestBody = JsonUtil.objectToJson(postBean);
        subscribeWithCallback(ApiClient.getUserApi().resetPassword(requestBody), new ResponseCallback<BaseNetBean>() {
            @Override
            public void onSuccess(BaseNetBean baseNetBean) {
                hideLoading();
                if (baseNetBean.stateCode == 0) {
                    ToastUtil.showToast(R.string.toast_setting_success);
                    // A successful reset closes this screen instead of going to the scanner.
                    finish();
                } else {
                    showToast(getString(R.string.toast_net_error));
                }
            }

            @Override
            public void onFailure() {
                hideLoading();
                showGetCodeError();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //退出时关闭倒计时
        if (countDownTimer != null) {
            // Cancelling stops later onTick calls from writing to codeTv after the screen is gone.
            countDownTimer.cancel();
        }
    }


    /**
     * 注册
     */
    private void registerAccount(String phone, String code, String password) {
        PostBean postBean = new PostBean();
        postBean.phone = phone;
        postBean.password = password;
        postBean.inputCode = code;
        postBean.getCode = verifyCode;
        RequestBody requestBody = JsonUtil.objectToJson(postBean);
        // This request is typed to return a UserBean, while reset and bind take a BaseNetBean.
        subscribeWithCallback(ApiClient.getUserApi().register(requestBody), new ResponseCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean userBean) {
                hideLoading();
                //记录用户登录信息
                BaseApplication.getInstance().setUserInfo(userBean.responseData);
                if (userBean.stateCode == 0) {
                    //请求相机权限后进入扫码
                   requestCameraAndScan();
                } else if(userBean.stateCode == 5){
                    showToast(getString(R.string.toast_user_exist));
                }
                else {
                    showToast(getString(R.string.toast_net_error));
                }
            }

            @Override
            public void onFailure() {
                hideLoading();
                showGetCodeError();
            }
        });
    }

    /**
     * Shared by the register and bind success paths; it asks for the camera permission through the
     * base class and receives the result in ToggleListener.
     */
    private void requestCameraAndScan(){
        String permission = Manifest.permission.CAMERA;
        requestPermissions(new ToggleListener() {
            @Override
            public void onToggle(boolean enable) {
                if (enable) {
                    Intent intent = new Intent(RegisterActivity.this, CaptureActivity.class);
                    // The scanner is opened with scanner_activation set to true, and this screen
                    // finishes so that back does not return to the form.
                    intent.putExtra("scanner_activation",true);
                    startActivity(intent);
                    finish();
                } else {
                    // If permission is denied the user stays on this screen with a toast, and a
                    // new submit sends the request again.
                    ToastUtil.showToast(R.string.toast_camera_permissions);
                }
            }
        }, permission);
    }
}
