/*
 * Names three official social media accounts: Douyin, Weibo and Xiaohongshu.
 */
package com.soldalin.game.model;

public enum CommunityEnum {
    /**
     * 抖音官方号
     */
    DOUYIN_OFFICAL,
    /**
     * 微博官方
     */
    WEIBO_OFFICAL,
    /**
     * 小红书
     */
    XIAOHONGSHU_OFFICAL,
}
