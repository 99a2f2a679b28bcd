/*
 * Gson-mapped request with a target url and its string parameters, read from the params key.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class CocosRequest {
    @SerializedName("url")
    public String url;
    @SerializedName("params")
    public Map<String, String> stringMap;
}
