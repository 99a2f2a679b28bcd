/*
 * Upload details parsed by Gson: a token plus a domain, url, path and urlPath, each read from the
 * JSON key of the same name.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class UploadInfo {

    @SerializedName("token")
    public String token;
    @SerializedName("domain")
    public String domain;
    @SerializedName("url")
    public String url;
    @SerializedName("path")
    public String path;
    @SerializedName("urlPath")
    public String urlPath;

}
