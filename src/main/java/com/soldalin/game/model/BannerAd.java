/*
 * Gson-mapped banner settings: whether to show the banner, its scene name, and whether a new image
 * applies.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class BannerAd {
    @SerializedName("show")
    public boolean show;
    @SerializedName("sceneName")
    public String sceneName;
    @SerializedName("isNewImage")
    public boolean isNewImage;
}
