package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

/**
 * The QQ group the game names (setQQGroupData): its join key.
 */
public class QQGroupData {
    @SerializedName("key")
    public String key;
}
