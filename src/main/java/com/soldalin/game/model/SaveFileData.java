/*
 * Gson-mapped format and path strings that describe a file to save.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class SaveFileData {
    @SerializedName("format")
    public String format;

    @SerializedName("path")
    public String path;
}
