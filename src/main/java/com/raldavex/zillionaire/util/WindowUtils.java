/*
 * Two static helpers adjust an activity's window: one keeps the screen on, the other colours the
 * status bar.
 */
package com.raldavex.zillionaire.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 窗口设置，在setContentView之前调用
 */
public class WindowUtils {
    public static void initWindow(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void initWindowStyle(Activity activity) {
        // Colouring is skipped below Lollipop, where setStatusBarColor does not exist; the
        // system-bar flag is needed for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#0D47A1"));
        }
    }
}
