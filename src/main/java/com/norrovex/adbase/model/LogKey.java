/*
 * Ad events: show success or failure, a click, cache success or failure.
 */
package com.norrovex.adbase.model;

/**
 * 广告事件
 */
public enum LogKey {
    SHOW_SUCCESS,
    SHOW_FAIL,
    CLICK_AD,
    CACHE_AD_SUC,
    CACHE_AD_FAIL
}
