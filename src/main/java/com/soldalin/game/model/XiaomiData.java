/*
 * Holds ct as a long defaulting to 0 and a conv_type string, both read by Gson from same-named
 * keys.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class XiaomiData {
    @SerializedName("ct")
    public long ct = 0;
    @SerializedName("conv_type")
    public String conv_type;
}
