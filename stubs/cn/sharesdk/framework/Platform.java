package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a ShareSDK platform (WeChat sign-in is a sign-in service, not rebuilt). It holds no
 * account until a run or a test sets one with setAccount: without one the client counts as not
 * installed; with one, showUser reports that account's user info (openid, nickname, headimgurl).
 */
public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private Map<String, Object> account;
    private boolean authValid;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Stand-in only: the account the platform's client is signed in with, or null for none. */
    public void setAccount(Map<String, Object> account) {
        this.account = account;
    }

    public boolean isClientValid() {
        return account != null;
    }

    public boolean isAuthValid() {
        return authValid;
    }

    public void removeAccount(boolean removeCookie) {
        authValid = false;
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        if (listener == null) {
            return;
        }
        if (this.account == null) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(name + " client is not installed"));
            return;
        }
        authValid = true;
        listener.onComplete(this, ACTION_USER_INFOR, new HashMap<>(this.account));
    }
}
