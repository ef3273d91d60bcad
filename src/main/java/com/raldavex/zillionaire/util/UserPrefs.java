/*
 * Saves the logged-in user's fields into preferences through PreferenceUtil and rebuilds a
 * ResponseDataBean from them. saveUser and loadUser use the same keys; operationType is neither
 * saved nor loaded.
 */
package com.raldavex.zillionaire.util;

import com.raldavex.zillionaire.bean.UserBean;

/**
 * 保存当前登陆用户信息
 */

public class UserPrefs {
    public static void saveUser(UserBean.ResponseDataBean bean) {
        // userId autoboxes to Integer and is stored with putInt. A null string field removes its
        // key instead of storing it.
        PreferenceUtil.putPreference("userId", bean.userId);
        PreferenceUtil.putPreference("userName", bean.userName);
        PreferenceUtil.putPreference("nickName", bean.nickName);
        PreferenceUtil.putPreference("password", bean.password);
        PreferenceUtil.putPreference("lastLoginTime", bean.lastLoginTime);
        PreferenceUtil.putPreference("headUrl", bean.headUrl);
        PreferenceUtil.putPreference("registerTime", bean.registerTime);
        PreferenceUtil.putPreference("openId", bean.openId);
        PreferenceUtil.putPreference("address", bean.address);
        PreferenceUtil.putPreference("phone", bean.phone);
        PreferenceUtil.putPreference("isActivateCode", bean.isActivateCode);
    }

    public static UserBean.ResponseDataBean loadUser() {
        UserBean.ResponseDataBean bean = new UserBean.ResponseDataBean();
        // Defaults set both the read type and the value for missing keys. A user never saved loads
        // as userId 0, empty strings and isActivateCode "F".
        bean.userId = (int) PreferenceUtil.getPreference("userId", 0);
        bean.userName = (String) PreferenceUtil.getPreference("userName", "");
        bean.nickName = (String) PreferenceUtil.getPreference("nickName", "");
        // A field saved as null loads back as "", not null.
        bean.password = (String) PreferenceUtil.getPreference("password", "");
        bean.lastLoginTime = (String) PreferenceUtil.getPreference("lastLoginTime", "");
        bean.headUrl = (String) PreferenceUtil.getPreference("headUrl", "");
        bean.registerTime = (String) PreferenceUtil.getPreference("registerTime", "");
        bean.openId = (String) PreferenceUtil.getPreference("openId", "");
        bean.address = (String) PreferenceUtil.getPreference("address", "");
        bean.phone = (String) PreferenceUtil.getPreference("phone", "");
        bean.isActivateCode = (String) PreferenceUtil.getPreference("isActivateCode", "F");
        return bean;
    }
}
