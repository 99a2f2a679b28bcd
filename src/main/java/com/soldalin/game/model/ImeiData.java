/*
 * Carries IMEI and MAC strings plus optional detailed device identifiers. The constructor leaves
 * deviceDetailInfo null until a caller assigns it.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class ImeiData {
    @SerializedName("imei")
    public String imei;
    @SerializedName("mac")
    public String mac;
    @SerializedName("deviceDetailInfo")
    public DeviceDetailInfo deviceDetailInfo;

    public ImeiData(String imei, String mac) {
        this.imei = imei;
        this.mac = mac;
    }

}
