/*
 * Signs a user in, either with phone and password or through WeChat via ShareSDK. It then routes
 * to the main screen, the activation scanner or registration. An activated user stored in
 * UserPrefs skips this screen at startup. Both login paths post a JSON body through ApiClient and
 * handle the UserBean reply in a ResponseCallback. Loading is shown before a request and hidden in
 * each callback. An RxBus event with id 1 closes this screen.
 */
package com.raldavex.zillionaire.ui.activity.login;

import okhttp3.RequestBody;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.raldavex.zillionaire.R;
import com.raldavex.zillionaire.api.ApiClient;
import com.raldavex.zillionaire.api.ThirdPartyLogin;
import com.raldavex.zillionaire.base.BaseActivity;
import com.raldavex.zillionaire.base.BaseApplication;
import com.raldavex.zillionaire.bean.RxBusBean;
import com.raldavex.zillionaire.bean.UserBean;
import com.raldavex.zillionaire.bean.post.JsonUtil;
import com.raldavex.zillionaire.bean.post.PostBean;
import com.raldavex.zillionaire.callback.MessageListener;
import com.raldavex.zillionaire.callback.ResponseCallback;
import com.raldavex.zillionaire.callback.ToggleListener;
import com.raldavex.zillionaire.ui.activity.MainActivity;
import com.raldavex.zillionaire.util.ClickFilter;
import com.raldavex.zillionaire.util.Md5Util;
import com.raldavex.zillionaire.util.PhoneValidator;
import com.raldavex.zillionaire.util.ToastUtil;
import com.raldavex.zillionaire.util.UserPrefs;
import com.raldavex.zillionaire.zxing.activity.CaptureActivity;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {

    private EditText phoneEditText;
    private EditText passwordEditText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        phoneEditText = findViewById(R.id.phone_et);
        passwordEditText = findViewById(R.id.password_et);
        TextView loginTextView = findViewById(R.id.login_tv);
        TextView registerTextView = findViewById(R.id.register_tv);
        TextView forgotPasswordTextView = findViewById(R.id.forgot_password_tv);
        LinearLayout wechatLayout = findViewById(R.id.login_wechat_layout);
        setClickListeners(loginTextView, registerTextView, forgotPasswordTextView, wechatLayout);

        UserBean.ResponseDataBean bean = UserPrefs.loadUser();
        // Auto-login needs a saved user with a nonzero id whose activation code is "T". Anything
        // else stays on the login form.
        if (bean.userId != 0 && "T".equals(bean.isActivateCode)){
            BaseApplication.getInstance().setUserInfo(bean);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Any RxBus event with id 1 finishes this screen, whichever screen posts it.
        subscribeRxBus(new Consumer<RxBusBean>() {
            @Override
            public void accept(RxBusBean rxBusBean) throws Exception {
                if (rxBusBean.id == 1){
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (ClickFilter.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.forgot_password_tv:
                // The phone_type extra is 1 here, 0 from the register link and 2 after a
                // third-party login without a phone number. It tells RegisterActivity which entry
                // led there.
                startRegister(1);
                break;
            case R.id.login_tv:
                login();
                break;
            case R.id.login_wechat_layout:
                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                loginWithPlatform(platform);
                break;
            case R.id.register_tv:
                startRegister(0);
                break;
        }
    }

    private void startRegister(int type) {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("phone_type", type);
        startActivity(intent);
    }

    private void login() {
        String phone = phoneEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        // Checks run in order: empty phone, invalid phone, then empty password. Only the first
        // failing check shows its toast.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(R.string.toast_enter_phone);
            return;
        }
        if (!PhoneValidator.isValidPhone(phone)) {
            ToastUtil.showToast(R.string.toast_phone_error);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(R.string.toast_enter_password);
            return;
        }
        showLoading(getString(R.string.toast_loading));
        PostBean bean = new PostBean();
        bean.phone = phone;
        // Only the MD5 hash of the password is sent, not the typed text.
        bean.password = Md5Util.md5String(password);
        RequestBody body = JsonUtil.objectToJson(bean);
        subscribeWithCallback(ApiClient.getUserApi().loginByPhone(body), new ResponseCallback<UserBean>() {

            @Override
            public void onSuccess(UserBean userBean) {
                hideLoading();
                // stateCode 0 means success. A success with null responseData only hides the
                // loading indicator, and any other code shows the login error.
                if (userBean.stateCode == 0) {
                    if (userBean.responseData != null) {
                        if ("T".equals(userBean.responseData.isActivateCode)) {
                            // Only an activated user is saved to preferences, which is what lets
                            // the next launch skip login.
                            UserPrefs.saveUser(userBean.responseData);
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // An unactivated user is kept in the application object only. It is
                            // then sent to the scanner with the activation flag, and this screen
                            // stays open.
                            BaseApplication.getInstance().setUserInfo(userBean.responseData);
                            Intent intent = new Intent(LoginActivity.this, CaptureActivity.class);
                            intent.putExtra("scanner_activation", true);
                            startActivity(intent);
                        }
                    }
                } else {
                    showToast(getString(R.string.toast_login_error));
                }
            }

            @Override
            public void onFailure() {
                hideLoading();
                // A request failure shows BaseActivity's error message after hiding loading.
                showGetCodeError();
            }
        });
    }

    private void loginWithPlatform(Platform platform) {
        // A cached authorization is removed, so each WeChat login asks for authorization again.
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        String platformName = platform.getName();
        // For WeChat, a client that isn't valid stops the login with a toast before any loading is
        // shown.
        if ("Wechat".equals(platformName) && !platform.isClientValid()) {
            ToastUtil.showToast(R.string.toast_no_installed_wechat);
            return;
        }
        showLoading(getString(R.string.toast_loading));
        ThirdPartyLogin thirdPartyLogin = new ThirdPartyLogin();
        thirdPartyLogin.setPlatformName(platformName);
        thirdPartyLogin.setListener(new MessageListener() {
            @Override
            public boolean onCommand(String command, HashMap<String, Object> message) {

                // Keys missing from the returned map give null values, which are passed on as they
                // are.
                String openid = (String) message.get("openid");
                String nickName = (String) message.get("nickname");
                String headUrl = (String) message.get("headimgurl");

                // Loading stays visible here, and loginThirdParty's callbacks hide it.
                loginThirdParty(openid, nickName, headUrl);
                return true;
            }

            @Override
            public void onMessage(String message) {
                // Reports a message from the login helper and ends the loading state.
                hideLoading();
                ToastUtil.showToast(message);
            }
        });
        thirdPartyLogin.login(this);
    }

    private void loginThirdParty(String openid, String nickName, String headUrl) {
        PostBean bean = new PostBean();
        bean.openId = openid;
        bean.nickName = nickName;
        bean.headUrl = headUrl;
        RequestBody body = JsonUtil.objectToJson(bean);
        subscribeWithCallback(ApiClient.getUserApi().loginByThirdParty(body), new ResponseCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean userBean) {
                hideLoading();
                if (userBean.stateCode == 0) {
                    if (userBean.responseData != null) {
                        // The user is stored in the application object before branching, so it is
                        // there for registration, the main screen or activation.
                        BaseApplication.getInstance().setUserInfo(userBean.responseData);
                        // A missing phone number is checked before activation, so such a user
                        // registers (type 2) even if already activated.
                        if (TextUtils.isEmpty(userBean.responseData.phone)) {
                            startRegister(2);
                        } else if ("T".equals(userBean.responseData.isActivateCode)) {
                            UserPrefs.saveUser(userBean.responseData);
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            startCaptureActivation();
                        }
                    }
                } else {
                    hideLoading();
                    showToast(getString(R.string.toast_login_error));
                }
            }

            @Override
            public void onFailure() {
                hideLoading();
                showGetCodeError();
            }
        });
    }

    private void startCaptureActivation() {

        // The scanner opens only once the camera permission is granted. A denial shows a toast and
        // leaves this screen as it is.
        requestPermissions(new ToggleListener() {
            @Override
            public void onToggle(boolean result) {
                if (result) {
                    Intent intent = new Intent(LoginActivity.this, CaptureActivity.class);
                    intent.putExtra("scanner_activation", true);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(R.string.toast_camera_permissions);
                }
            }
        }, Manifest.permission.CAMERA);
    }
}
