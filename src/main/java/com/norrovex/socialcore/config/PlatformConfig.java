/*
 * Pairs a platform implementation class, fixed at create, with an app id and redirect value that
 * can be set afterwards and stay null until then.
 */
package com.norrovex.socialcore.config;

/**
 * 一个分享/登录平台的配置：平台实现类及其 appId、回调地址
 */
public class PlatformConfig {

    private final Class<?> platformClass;
    private String appId;
    private String redirectUrl;

    private PlatformConfig(Class<?> platformClass) {
        this.platformClass = platformClass;
    }

    public static PlatformConfig create(Class<?> platformClass) {
        return new PlatformConfig(platformClass);
    }

    /**
     * SocialSdk instantiates this class reflectively.
     */
    public Class<?> getPlatformClass() {
        return platformClass;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
