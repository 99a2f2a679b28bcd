/*
 * Slideshow wallpaper settings: a play time in milliseconds that defaults to 200, and the list of
 * image paths to cycle through.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveWallPaperModel {
    /**
     * 播放速度
     */
    @SerializedName("playTimeMs")
    public Number playTimeMs = 200;
    /**
     * 轮询图片路径列表
     * 如果path参数无效, 则忽略
     */
    @SerializedName("wallPaperPaths")
    public List<String> wallPaperPaths;
}
