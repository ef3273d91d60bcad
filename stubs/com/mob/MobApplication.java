package com.mob;

import android.app.Application;

/**
 * Stand-in for the Mob SDK's application class: it initialises the stand-in SDK on creation.
 */
public class MobApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MobSDK.init(this);
    }
}
