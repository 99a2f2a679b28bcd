/*
 * Share details parsed by Gson; it implements Serializable so it can be passed whole, and the
 * fixed serialVersionUID keeps serialized forms readable while the fields stay compatible.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareInfo implements Serializable {

    private static final long serialVersionUID = -6557397976006033748L;
    @SerializedName("icon")
    public String icon;
    /**
     * Read from the JSON key "bs", not from a key matching the field name.
     */
    @SerializedName("bs")
    public int scaleSize;
    @SerializedName("des")
    public String des;
    @SerializedName("url")
    public String url;
    @SerializedName("title")
    public String title;
    @SerializedName("showWXFavorite")
    public boolean showWXFavorite;


}
