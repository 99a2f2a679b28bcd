/*
 * Extends SubmitTaskBase with four ad-related strings, each written by Gson under its own JSON
 * key.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class SubmitTaskParams extends SubmitTaskBase{
    @SerializedName("adtype")
    public String adtype;
    @SerializedName("adname")
    public String adname;
    @SerializedName("adid")
    public String adid;
    @SerializedName("slot")
    public String slot;

    /**
     * Stores the arguments exactly as given, with no checks, so null arguments stay null in the
     * fields.
     */
    public SubmitTaskParams(String adtype, String adname, String adid, String slot) {
        this.adtype = adtype;
        this.adname = adname;
        this.adid = adid;
        this.slot = slot;
    }
}
