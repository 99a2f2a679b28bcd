/*
 * Gson-mapped integer follow state, read from the follow key.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class FollowInfo {
    @SerializedName("follow")
    public int follow;
}
