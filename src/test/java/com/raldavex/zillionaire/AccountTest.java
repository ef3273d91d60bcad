/*
 * Drives the login and register screens under Robolectric and checks toasts, started activities
 * and the stored user. The helpers build on one another: form launches RegisterActivity, fill
 * types the phone, the fetched SMS code and both passwords, and submit taps register and waits for
 * a toast or finish. register and login chain these, and assertActivationScanner follows the
 * started intent to the scanner. As the tests use it, the phone_type extra is 0 for registration,
 * 1 for a password reset and 2 for binding a phone after WeChat login.
 */
package com.raldavex.zillionaire;

import static com.raldavex.zillionaire.TestSupport.follow;
import static com.raldavex.zillionaire.TestSupport.launch;
import static com.raldavex.zillionaire.TestSupport.smsCode;
import static com.raldavex.zillionaire.TestSupport.tap;
import static com.raldavex.zillionaire.TestSupport.toast;
import static com.raldavex.zillionaire.TestSupport.type;
import static com.raldavex.zillionaire.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.raldavex.zillionaire.base.BaseApplication;
import com.raldavex.zillionaire.ui.activity.login.LoginActivity;
import com.raldavex.zillionaire.ui.activity.login.RegisterActivity;
import com.raldavex.zillionaire.zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 2 to 5 against the account server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Counter behind newPhone; bumping it on every call keeps one registration from colliding with
     * an earlier one in the same run.
     */
    private static int phones = 0;

    @Before
    public void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private static String newPhone() {
        // Seven fixed digits plus four zero-padded ones make 11 digits starting 13, which the
        // phone pattern accepts: the first call gives 13800000001.
        return String.format("1380000%04d", ++phones);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The register form of the given type with a fresh code fetched for the phone, as the SMS would bring it. */
    private static RegisterActivity form(int phoneType, String phone, String password, String again) throws Exception {
        return fill(launch(RegisterActivity.class, new Intent().putExtra("phone_type", phoneType)), phone, password, again);
    }

    private static RegisterActivity fill(RegisterActivity activity, String phone, String password, String again) throws Exception {
        type(activity, R.id.phone_et, phone);
        tap(activity, R.id.code_tv);
        // A disabled code button marks the request as sent; the null verifyCode field shows the
        // activity holds no copy, so the code is read through smsCode.
        waitFor(() -> !activity.findViewById(R.id.code_tv).isEnabled());
        assertNull("the code reaches the phone only", ReflectionHelpers.getField(activity, "verifyCode"));
        type(activity, R.id.code_et, smsCode(phone));
        type(activity, R.id.password_et, password);
        type(activity, R.id.password_again_et, again);
        return activity;
    }

    private static Activity submit(RegisterActivity activity) throws Exception {
        // The toast count is taken before the tap, so only a toast raised by this submit ends the
        // wait.
        int toasts = ShadowToast.shownToastCount();
        tap(activity, R.id.register_tv);
        waitFor(() -> activity.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return activity;
    }

    private static void assertActivationScanner(Activity from) {
        CaptureActivity capture = follow(from, CaptureActivity.class);
        assertTrue(capture.getIntent().getBooleanExtra("scanner_activation", false));
    }

    private static String register(String phone, String password) throws Exception {
        RegisterActivity activity = form(0, phone, password, password);
        submit(activity);
        assertActivationScanner(activity);
        return phone;
    }

    private static LoginActivity login(String phone, String password) throws Exception {
        LoginActivity activity = launch(LoginActivity.class, new Intent());
        type(activity, R.id.phone_et, phone);
        type(activity, R.id.password_et, password);
        int toasts = ShadowToast.shownToastCount();
        tap(activity, R.id.login_tv);
        // Login ends either by queuing the next activity or by a new toast; peeking leaves the
        // intent in place for the caller to follow.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
        return activity;
    }

    @Test
    public void formsCheckTheirInputs() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        // Checks run in order: empty phone, then a malformed one (12345 is too short), then a
        // missing password.
        tap(login, R.id.login_tv);
        assertEquals(string(R.string.toast_enter_phone), toast());
        type(login, R.id.phone_et, "12345");
        tap(login, R.id.login_tv);
        assertEquals(string(R.string.toast_phone_error), toast());
        type(login, R.id.phone_et, "13912345678");
        tap(login, R.id.login_tv);
        assertEquals(string(R.string.toast_enter_password), toast());

        RegisterActivity mismatch = form(0, newPhone(), "secret", "other");
        // Mismatched passwords are reported straight after the tap, without waiting for the
        // server.
        tap(mismatch, R.id.register_tv);
        assertEquals(string(R.string.toast_password_not_matching), toast());

        String phone = newPhone();
        RegisterActivity wrongCode = form(0, phone, "secret", "secret");
        // The x prefix makes the code wrong; the refusal shows the generic network error toast.
        type(wrongCode, R.id.code_et, "x" + smsCode(phone));
        submit(wrongCode);
        assertEquals(string(R.string.toast_net_error), toast());
    }

    @Test
    public void registerFetchesCodeAndOpensActivationScanner() throws Exception {
        String phone = newPhone();
        RegisterActivity activity = form(0, phone, "secret", "secret");
        // The code button stays disabled after the fetch.
        assertFalse(activity.findViewById(R.id.code_tv).isEnabled());
        submit(activity);
        assertActivationScanner(activity);
        assertEquals(phone, BaseApplication.getInstance().getUserInfo().phone);

        // Registering the same phone a second time is refused with the user-exists toast.
        submit(form(0, phone, "secret", "secret"));
        assertEquals(string(R.string.toast_user_exist), toast());
    }

    @Test
    public void loginHandsTheUserToTheActivationScanner() throws Exception {
        String phone = register(newPhone(), "secret");
        // The user is cleared first, so the later check shows that login itself stored it.
        BaseApplication.getInstance().setUserInfo(null);
        assertActivationScanner(login(phone, "secret"));
        assertEquals(phone, BaseApplication.getInstance().getUserInfo().phone);

        Activity refused = login(phone, "wrong");
        // A wrong password starts no activity and shows the login error toast.
        assertNull(shadowOf(refused).getNextStartedActivity());
        assertEquals(string(R.string.toast_login_error), toast());
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        String phone = register(newPhone(), "old");
        // With type 1 the form resets the password, finishes with a success toast, and the new
        // password then logs in.
        Activity activity = submit(form(1, phone, "new", "new"));
        assertTrue(activity.isFinishing());
        assertEquals(string(R.string.toast_setting_success), toast());
        assertActivationScanner(login(phone, "new"));
    }

    @Test
    public void wechatLoginBindsAPhoneThenActivates() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        // With no WeChat account set, the tap reports WeChat as not installed.
        tap(login, R.id.login_wechat_layout);
        assertEquals(string(R.string.toast_no_installed_wechat), toast());

        Map<String, Object> account = new HashMap<>();
        account.put("openid", "open-" + newPhone());
        account.put("nickname", "Ann");
        account.put("headimgurl", "http://127.0.0.1/ann.png");
        ShareSDK.getPlatform(Wechat.NAME).setAccount(account);
        try {
            tap(login, R.id.login_wechat_layout);
            // WeChat login opens the type 2 bind form and has already stored the account's
            // nickname on the user.
            waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
            RegisterActivity bind = follow(login, RegisterActivity.class);
            assertEquals(2, bind.getIntent().getIntExtra("phone_type", 0));
            assertEquals("Ann", BaseApplication.getInstance().getUserInfo().nickName);

            String phone = newPhone();
            submit(fill(bind, phone, "secret", "secret"));
            assertActivationScanner(bind);
            assertEquals(phone, BaseApplication.getInstance().getUserInfo().phone);
        } finally {
            // The account is cleared in finally so later tests again see no WeChat login.
            ShareSDK.getPlatform(Wechat.NAME).setAccount(null);
        }
    }
}
