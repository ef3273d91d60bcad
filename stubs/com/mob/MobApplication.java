package com.mob;

import android.app.Application;

/**
 * Stand-in for the Mob SDK's application class, which ThirdPartyLogin tests the context against.
 */
public class MobApplication extends Application {
}
