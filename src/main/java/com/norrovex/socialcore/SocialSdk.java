/*
 * Stores the registry given to init and turns a platform name into a new SharePlatform instance;
 * before init, registry is null and every getPlatform call returns null.
 */
package com.norrovex.socialcore;

import com.norrovex.socialcore.config.PlatformConfig;
import com.norrovex.socialcore.platform.SharePlatform;
import com.norrovex.socialcore.util.PlatformRegistry;

/**
 * 社会化分享/登录入口，App 启动时注册各平台
 */
public class SocialSdk {

    private static boolean debug;
    private static PlatformRegistry registry;

    public static void init(boolean isDebug, PlatformRegistry platformRegistry) {
        debug = isDebug;
        registry = platformRegistry;
    }

    /**
     * A new instance of the platform class registered under name; null when none is registered.
     */
    public static SharePlatform getPlatform(String name) {
        PlatformConfig config = registry == null ? null : registry.get(name);
        if (config == null) {
            return null;
        }
        try {
            // Any reflective failure, such as no public no-argument constructor or a constructor
            // that throws, ends in null.
            return (SharePlatform) config.getPlatformClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
