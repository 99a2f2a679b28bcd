/*
 * Gson-mapped GIF description: pixel width and height, a name, a delay value, and the frames as a
 * linked list of strings.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

public class GifData {
    @SerializedName("height")
    public int height;
    @SerializedName("width")
    public int width;
    @SerializedName("byteList")
    public LinkedList<String> byteList;
    @SerializedName("gifName")
    public String gifName;
    @SerializedName("delay")
    public int delay;


}
