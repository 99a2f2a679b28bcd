/*
 * Wallpaper image size and url, parsed by Gson from the width, height and url keys.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class WallPaperInfo {
    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    @SerializedName("url")
    public String url;





}
