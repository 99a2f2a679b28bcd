package com.norrovex.adbase.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 广告 id 实体
 */
public class ADIdModel implements Serializable {

    /**
     * A fixed UID keeps serialized instances readable after compatible class changes.
     */
    private static final long serialVersionUID = -6148965293334256236L;

    @SerializedName("adType")
    public String adType;     // 广告类型

    @SerializedName("adId")
    public String adId;       // 广告 Pos Id

    @SerializedName("style")
    public String style = "0"; // 广告加载样式

    @SerializedName("jump")
    public int jump = 0;

    @SerializedName("v")
    public float v = 0; // 广告价格分层

    /**
     * For Gson, which then keeps the field initializers' defaults for keys the JSON lacks.
     */
    public ADIdModel() {
    }

    /**
     * Sets every field, replacing the field initializers' defaults.
     */
    public ADIdModel(String adType, String adId, String style, int jump, float v) {
        this.adType = adType;
        this.adId = adId;
        this.style = style;
        this.jump = jump;
        this.v = v;
    }

}
