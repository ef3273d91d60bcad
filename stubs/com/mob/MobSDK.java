package com.mob;

import android.content.Context;

/**
 * Stand-in for the Mob SDK (WeChat sign-in through ShareSDK), a sign-in service that is not
 * rebuilt here: init has nothing to set up.
 */
public class MobSDK {
    public static void init(Context context) {
    }
}
