/*
 * Gson-mapped token and expiry value; host is read from the domain key, not from a host key.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class QiniuToken {
    @SerializedName("expired")
    public Number expired;
    @SerializedName("token")
    public String token;
    @SerializedName("domain")
    public String host;
}
