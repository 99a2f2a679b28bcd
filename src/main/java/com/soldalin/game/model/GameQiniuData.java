/*
 * Gson-mapped upload token and host, read from the token and host keys.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class GameQiniuData {
    @SerializedName("token")
    public String token;

    @SerializedName("host")
    public String host;
}
