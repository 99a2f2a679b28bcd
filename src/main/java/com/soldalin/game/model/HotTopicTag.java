/*
 * A topic tag with a title and an id. isHot is true only when hot equals 1; 0 or any other value
 * counts as not hot.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

/**
 * 热点标签
 */
public class HotTopicTag {

    @SerializedName("title")
    public String title;

    @SerializedName("id")
    public String id;
    /**
     * 1表示热点标签
     */
    @SerializedName("hot")
    public int hot;

    public boolean isHot() {
        return hot == 1;
    }


}
