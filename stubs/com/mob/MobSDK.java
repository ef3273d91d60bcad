package com.mob;

import android.content.Context;

/**
 * Stand-in for the Mob SDK (WeChat sign-in through ShareSDK), a sign-in service that is not
 * rebuilt here: init only keeps the application context.
 */
public class MobSDK {
    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
