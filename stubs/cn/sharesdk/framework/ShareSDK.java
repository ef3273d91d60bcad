package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.wechat.friends.Wechat;

/**
 * Stand-in for ShareSDK (WeChat sign-in is a sign-in service, not rebuilt): one platform object
 * per name, WeChat the only one known.
 */
public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        if (!platforms.containsKey(name)) {
            platforms.put(name, Wechat.NAME.equals(name) ? new Wechat() : null);
        }
        return platforms.get(name);
    }
}
