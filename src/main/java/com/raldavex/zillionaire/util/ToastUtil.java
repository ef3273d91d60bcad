/*
 * Shows messages through one shared Toast, centred on screen and built with the application
 * instance when the class loads.
 */
package com.raldavex.zillionaire.util;

import android.content.res.Resources;
import android.view.Gravity;
import android.widget.Toast;

import com.raldavex.zillionaire.base.BaseApplication;

/**
 * Toast工具
 */
public class ToastUtil {
    /**
     * Setting this to false silences both showToast methods.
     */
    public static boolean enabled = true;
    public static Toast toast = Toast.makeText(BaseApplication.getInstance(), "", Toast.LENGTH_SHORT);

    static {
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public static void showToast(String text) {
        if (enabled) {
            // The shared Toast keeps the centre gravity set in the static block.
            toast.setText(text);
            toast.show();
        }

    }

    public static void showToast(int resId) {
        if (enabled) {
            Resources resources = BaseApplication.getInstance().getResources();
            String text = resources.getString(resId);
            toast.setText(text);
            toast.show();
        }

    }

}
