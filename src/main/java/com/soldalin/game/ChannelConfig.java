package com.soldalin.game;

/**
 * 渠道包配置：1 为应用宝渠道包（渠道名固定为 yingyongbao，不接入微信），其他值为普通渠道包
 */
public class ChannelConfig {
    public static Integer channelType = 0;
}
