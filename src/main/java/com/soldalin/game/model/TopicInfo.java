/*
 * Topic parsed by Gson, with JSON keys describe, avatar and title mapped to desc, posterUrl and
 * topicText.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class TopicInfo {
    public int id;
    /**
     * 描述
     */
    @SerializedName("describe")
    public String desc;

    /**
     * 配图
     */
    @SerializedName("avatar")
    public String posterUrl;

    /**
     * 话题内容
     */
    @SerializedName("title")
    public String topicText;
    public long uid;

    // 本地标记变量
    public boolean isNew;

    /**
     * Builds a topic locally from id, text and the new flag; desc, posterUrl and uid stay at their
     * defaults.
     */
    public TopicInfo(int id, String topicText, boolean isNew) {
        this.id = id;
        this.topicText = topicText;
        this.isNew = isNew;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }
}
