/*
 * Gson-mapped hash and key strings, read from the JSON keys of the same names.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class QiniuOkhttpData {
    @SerializedName("hash")
    public String hash;

    @SerializedName("key")
    public String key;
}
