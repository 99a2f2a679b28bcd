/*
 * Gson-mapped device identifiers (oaid, vaid, aaid and the Android id) plus a flag for OAID
 * support. Every string defaults to empty rather than null, so a partly filled instance still
 * serializes each key.
 */
package com.soldalin.game.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * 设备详细信息
 */
public class DeviceDetailInfo {
    @SerializedName("oaid")
    public String oaid = "";
    @SerializedName("vaid")
    public String vaid = "";
    @SerializedName("aaid")
    public String aaid = "";
    @SerializedName("androidId")
    public String androidId = "";
    @SerializedName("isSupportOAID")
    public boolean isSupportOAID = false;

    public DeviceDetailInfo() {

    }

    /**
     * Sets only the four given values; androidId keeps its empty default until a caller assigns
     * it.
     */
    public DeviceDetailInfo(String oaid, String vaid, String aaid, boolean isSupportOAID) {
        this.oaid = oaid;
        this.vaid = vaid;
        this.aaid = aaid;
        this.isSupportOAID = isSupportOAID;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the support flag, OAID, VAID and AAID one per line, for example "support:
        // true\nOAID: x\n…"; androidId is left out.
        StringBuilder sb = new StringBuilder();
        sb.append("support: ").append(isSupportOAID ? "true" : "false").append("\n");
        sb.append("OAID: ").append(oaid).append("\n");
        sb.append("VAID: ").append(vaid).append("\n");
        sb.append("AAID: ").append(aaid).append("\n");
        return sb.toString();
    }
}
