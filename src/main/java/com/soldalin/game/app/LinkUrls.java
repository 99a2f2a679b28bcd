/*
 * Addresses of the terms, privacy and about-us pages; each v= query is set once from the current
 * time when the interface initializes.
 */
package com.soldalin.game.app;

public interface LinkUrls {

    // 用户协议
    String termsOfServiceUrl = "https://h5.example/html/mlzb/terms_of_service.html?v=" + System.currentTimeMillis();
    // 隐私政策
    String privacyPolicyUrl = "https://h5.example/html/mlzb/privacy_policy.html?v=" + System.currentTimeMillis();
    // 关于我们
    String aboutUsUrl = "https://h5.example/html/mlzb/about_us.html?v=" + System.currentTimeMillis();
}
