/*
 * Web display options parsed by Gson; url maps by its field name, and booleans missing from the
 * JSON stay false.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class WebParams {
    public String url;
    @SerializedName("showBack")
    public boolean showBack;
    @SerializedName("showTitle")
    public boolean showTitle;
    @SerializedName("fullScreen")
    public boolean fullScreen;
}
