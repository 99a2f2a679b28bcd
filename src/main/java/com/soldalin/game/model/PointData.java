/*
 * Gson-mapped flag, read from isDouble, telling whether the value is doubled.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class PointData {
    /**
     * 是否翻倍
     */
    @SerializedName("isDouble")
    public boolean isDouble;
}
