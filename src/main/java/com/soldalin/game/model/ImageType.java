/*
 * Pairs a gold marker with a stored icon. isShowLocalIcon looks only at gold and is true whenever
 * gold is non-null and non-empty, whatever localIcon holds.
 */
package com.soldalin.game.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 图片类型  普通画或者本地互动
 */
public class ImageType {

    /**
     * 只需要一个值就可以判断
     */
    @SerializedName("gold")
    public String gold;

    /**
     * 存放已经切割的icon
     */
    @SerializedName("localIcon")
    public String localIcon;

    /**
     * 是否显示本地的互动图标
     */
    public boolean isShowLocalIcon() {
        return !TextUtils.isEmpty(gold);
    }
}
