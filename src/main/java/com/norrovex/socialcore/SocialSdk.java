package com.norrovex.socialcore;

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
}
