/*
 * Process-wide application object, reachable through getInstance once onCreate has run. onCreate
 * sets up crash reporting, a main-thread Handler, the greenDAO database session and MobSDK. The
 * object also holds the main data list and the logged-in user, and reads the user from UserPrefs
 * the first time it is asked for.
 */
package com.raldavex.zillionaire.base;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.raldavex.zillionaire.bean.MainBean;
import com.raldavex.zillionaire.bean.UserBean;
import com.raldavex.zillionaire.greendao.DaoSession;
import com.raldavex.zillionaire.greendao.GreenDaoMaster;
import com.raldavex.zillionaire.greendao.UpgradeHelper;
import com.raldavex.zillionaire.util.UserPrefs;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    private DaoSession daoSession;
    public Handler mainHandler;

    private List<MainBean> mainBeans;
    private UserBean.ResponseDataBean userInfo;//用户信息

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set first so that getInstance works for any code run by the
        // initialization that follows.
        instance = this;
        //初始化腾讯bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        // onCreate runs on the main thread, so this Handler posts to the main looper.
        mainHandler = new Handler();
        initGreenDao();

        MobSDK.init(this);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public void initGreenDao() {
        MigrationHelper.DEBUG = true;
        UpgradeHelper upgradeHelper = new UpgradeHelper(this, "cat.db", null);
        // getWritableDatabase creates or upgrades cat.db before the session is built, and it does
        // so on the main thread during startup.
        SQLiteDatabase dataBase = upgradeHelper.getWritableDatabase();
        daoSession = new GreenDaoMaster(dataBase).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public List<MainBean> getMainBeans() {
        return mainBeans;
    }

    public void setMainBeans(List<MainBean> mainBeans) {
        this.mainBeans = mainBeans;
    }

    public UserBean.ResponseDataBean getUserInfo() {
        // The user is loaded from preferences only while the cached value is null, so
        // setUserInfo(null) makes the next call reload it.
        if (userInfo == null) {
            userInfo = UserPrefs.loadUser();
        }
        return userInfo;
    }

    public void setUserInfo(UserBean.ResponseDataBean userInfo) {
        this.userInfo = userInfo;
    }
}
