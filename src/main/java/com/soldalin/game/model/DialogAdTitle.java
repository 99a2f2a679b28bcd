/*
 * Title block of a dialog: title, content, content icon and sub-content text. The light effect is
 * off by default and the title icon defaults to remind.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class DialogAdTitle {

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("contentIcon")
    public String contentIcon;

    @SerializedName("subContent")
    public String subContent;

    @SerializedName("lightEffect")
    public boolean lightEffect = false;

    @SerializedName("titleIcon")
    public String titleIcon = "remind";

}
