package com.norrovex.adbase.type;

/**
 * 广告类型。PRELOAD_* caches an ad and RENDER_* shows what the matching preload cached.
 */
public enum ADType {
    SPLASH,
    BANNER,
    DIALOG_BANNER,
    PRELOAD_DIALOG,
    RENDER_DIALOG,
    REWARD_VIDEO,
    PRELOAD_REWARD_VIDEO,
    RENDER_REWARD_VIDEO,
    INSERT_SCREEN,
    INSERT_POP,
    OFFERWALL_BANNER,
    PRELOAD_OFFERWALL_BANNER,
    RENDER_OFFERWALL_BANNER
}
