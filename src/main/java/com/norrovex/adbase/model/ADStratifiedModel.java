/*
 * Holds one ad id configuration as parsed by Gson: per-format lists of ADIdModel entries under
 * short JSON keys, plus integer switches, cache counts, a timeout and price arrays. Keys absent
 * from the JSON leave the lists and arrays null and the numeric fields at 0, so readers must allow
 * for both.
 */
package com.norrovex.adbase.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 广告 id 分层实体
 */
public class ADStratifiedModel implements Serializable {
    private static final long serialVersionUID = 6834167403894899129L;

    /**
     * Null when the JSON has no splash key; the other id lists behave the same way.
     */
    @SerializedName("splash")
    public List<ADIdModel> splashIds;                   // 开屏广告 ID

    @SerializedName("popDialog")
    public List<ADIdModel> insertPopIds;                // 插屏弹窗广告 ID

    @SerializedName("pop")
    public List<ADIdModel> insertScreenIds;             // 插屏广告 ID

    @SerializedName("rv")
    public List<ADIdModel> videoIds;                    // 激励视频广告 ID

    @SerializedName("offerwall")
    public List<ADIdModel> offerWallsIds;                // Offerwall 广告 ID

    @SerializedName("dialog")
    public List<ADIdModel> dialogIds;                   // 弹窗广告 ID

    @SerializedName("native")
    public List<ADIdModel> bannerIds;                   // Banner 广告 ID

    @SerializedName("adg")
    public String adTag = "";

    @SerializedName("ad_close")
    public int adClose = 0;

    @SerializedName("rv_cache_init")
    public int videoInitCache = 0;

    @SerializedName("rv_cache")
    public int rvCache = 0;                 // 激励视频广告缓存

    @SerializedName("dialog_cache")
    public int dialogCache = 0;             // 弹窗广告缓存

    @SerializedName("rv_timeout")
    public int rvTimeout = 0;               // 激励视频广告超时时间

    @SerializedName("splashDialog")
    public int splashDialog = 0;            // 开屏弹窗开关，0 为开启

    @SerializedName("dialog_slide_time")
    public int dialogSlideTime = 0;

    @SerializedName("splash_show")
    public int splashShow = 0;

    @SerializedName("gdt_dialog_close")
    public int showGdtDialogCloseBtn = 0;       // gdt 弹窗是否显示关闭按钮

    @SerializedName("sv")
    public float[] submitPriceArray = null;     // 上报价格数组

    @SerializedName("sv_daily")
    public float[] submitDailyPriceArray = null; // 每日上报的金额数组

    @SerializedName("sv_t")
    public long submitDailyTime = 0L;

    /**
     * Inverted switch: only 0 opens the splash dialog, so the default of 0 means open and any
     * other value, such as 1, closes it.
     */
    public boolean isOpenSplashDialog() {
        return splashDialog == 0;
    }
}
