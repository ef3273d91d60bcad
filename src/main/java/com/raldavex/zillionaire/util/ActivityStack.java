/*
 * Static registry of BaseActivity instances. It is used to finish one of them, all of them, or all
 * of them and then end the process.
 */
package com.raldavex.zillionaire.util;

import android.app.Activity;

import com.raldavex.zillionaire.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    /**
     * activity存储活动管理类
     */
    public static List<BaseActivity> activities = new ArrayList<BaseActivity>();

    /**
     * 添加activity
     *
     * @param activity activity对象
     */
    public static void addActivity(BaseActivity activity) {
        activities.add(activity);
    }

    /**
     * 移除某个activity
     *
     * @param activity activity对象
     */
    public static void removeActivity(BaseActivity activity) {
        activity.finish();
        activities.remove(activity);
    }


    /**
     * 结束所有Activity
     */
    public static void finishAll() {
        // Any exception while finishing is swallowed, so the activities after a failing one are
        // skipped without notice.
        try {
            for (Activity a : activities) {
                if (a != null) {
                    a.finish();
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * 退出应用程序
     */
    public static void exitApp() {
        // finishAll runs first so activities are asked to finish before System.exit(0) ends the
        // process.
        finishAll();
        System.exit(0);
    }

}
