/*
 * Gson-mapped cid, at, st and re_attr strings; each keeps its "0" default when the JSON omits that
 * key.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class CidInfo {
    @SerializedName("cid")
    public String cid = "0";
    @SerializedName("at")
    public String at = "0";
    @SerializedName("st")
    public String st = "0";
    @SerializedName("re_attr")
    public String re_attr = "0";
}
