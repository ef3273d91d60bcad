/*
 * Runs a ShareSDK third-party login and reports the result on the main thread. The caller sets a
 * platform name and a listener, then calls login, which clears any existing authorization,
 * attaches a PlatformActionListener and asks the platform for the user's info. The SDK callbacks
 * post a Message with code 1 (cancel), 2 (error) or 3 (user info) to a main-looper Handler.
 * handleMessage forwards the error text or the user-info map to the listener.
 */
package com.raldavex.zillionaire.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.raldavex.zillionaire.callback.MessageListener;
import com.mob.MobApplication;
import com.mob.MobSDK;

import java.util.HashMap;

/**
 * description: 第三方登录
 */
public class ThirdPartyLogin implements Handler.Callback {
    private Context appContext;
    private Handler handler;
    private String platformName;
    private MessageListener listener;

    public ThirdPartyLogin() {
        // The Handler is bound to the main looper, so SDK callbacks that arrive on other threads
        // reach the listener on the UI thread.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * 设置平台名称
     */
    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    /**
     * 设置回调函数
     */
    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    /**
     * 第三方登录
     */
    public void login(Context context) {
        appContext = context.getApplicationContext();
        // With no platform name set, login returns early and no callback ever fires.
        if (platformName == null) {
            return;
        }

        // MobSDK is initialized here unless the context passed in is itself a MobApplication, for
        // example when login is called from an Activity.
        if (!(context instanceof MobApplication)) {
            MobSDK.init(context.getApplicationContext());
        }
        Platform plat = ShareSDK.getPlatform(platformName);
        // If ShareSDK knows no platform by that name, login stops silently.
        if (plat == null) {
            return;
        }
        // 判断指定平台是否已经完成授权，已授权则移除后重新授权
        if (plat.isAuthValid()) {
            // Removing the stored account forces a fresh authorization, so the user info comes
            // from a new login and not from a cached one.
            plat.removeAccount(true);
        }
        plat.SSOSetting(false);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                // Only the user-info action is forwarded; callbacks for other action codes are
                // dropped.
                if (action == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = 3;
                    msg.arg2 = action;
                    // A Message carries a single obj, so the platform name and the raw info map
                    // are packed into one array that case 3 unpacks.
                    msg.obj = new Object[] {platform.getName(), hashMap};
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                if (action == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.arg2 = action;
                    msg.obj = t;
                    handler.sendMessage(msg);
                }
                // The stack trace is printed for every error, whether or not it was forwarded.
                t.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (action == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg2 = action;
                    msg.obj = platform;
                    handler.sendMessage(msg);
                }
            }
        });
        plat.showUser(null);// 授权并获取用户信息
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only codes 2 and 3 have cases, so a code-1 cancel message reaches no listener.
        switch (msg.what) {
            case 2: { // 授权出错
                Throwable t = (Throwable) msg.obj;
                // getMessage can return null, so the listener may receive null text.
                String text = t.getMessage();
                if (listener != null) {
                    listener.onMessage(text);
                }
            }
            break;
            case 3: { // 返回用户信息
                Object[] datas = (Object[]) msg.obj;
                String platform = (String) datas[0];
                HashMap<String, Object> res = (HashMap<String, Object>) datas[1];
                if (listener != null) {
                    listener.onCommand(platform, res);
                }
            }
            break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing in
        // the base Handler.
        return false;
    }
}
