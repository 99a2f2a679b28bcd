/*
 * Gson model pairing a tip string with a content string, read from same-named keys.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class ShearPlate {
    @SerializedName("tip")
    public String tip;
    @SerializedName("content")
    public String content;
}
