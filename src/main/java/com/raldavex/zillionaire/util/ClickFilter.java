/*
 * A shared static timestamp flags calls under 500 ms apart. Every call, fast or not, resets it.
 */
package com.raldavex.zillionaire.util;

/**
 * 控制点击频率
 */
public class ClickFilter {
    private static long lastClickTime;

    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isFastClick = currentTime - lastClickTime < 500;
        lastClickTime = currentTime;
        return isFastClick;
    }
}
