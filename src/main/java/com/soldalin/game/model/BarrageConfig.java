/*
 * Maps JSON shaped as {barrage_config: {color_list: [...]}} into a nested Config that holds the
 * color strings.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BarrageConfig {
    @SerializedName("barrage_config")
    public Config config;

    public static class Config {
        @SerializedName("color_list")
        public List<String> colorList;
    }
}
