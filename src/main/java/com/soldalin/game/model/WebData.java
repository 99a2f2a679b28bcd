/*
 * Options for opening a web page: a url, a title and flags for the title bar, full screen, occupy
 * and a back control. It is Serializable so it can be passed whole. Setters return this so calls
 * chain, as in WebData.newInstance(url).setFullScreen(true).showBack(true).
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WebData implements Serializable {

    @SerializedName("title")
    private String title = "";
    @SerializedName("url")
    private String url;
    /**
     * showTitle defaults to true and the other flags default to false; the constructors leave
     * these defaults in place.
     */
    @SerializedName("showTitle")
    private boolean showTitle = true;
    @SerializedName("fullScreen")
    private boolean fullScreen = false;
    @SerializedName("occupy")
    private boolean occupy = false;
    @SerializedName("showBack")
    private boolean showBack = false;

    /**
     * Delegates with an empty title, so a WebData built from a url alone has a title of "" and not
     * null.
     */
    public WebData(String url) {
        this("", url);
    }

    public WebData(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public static WebData newInstance(String url) {
        return new WebData(url);
    }

    public String getUrl() {
        return url;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isOccupy() {
        return occupy;
    }

    public boolean isShowBack() {
        return this.showBack;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public WebData setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public WebData setOccupy(boolean occupy) {
        this.occupy = occupy;
        return this;
    }

    public WebData setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    /**
     * Unlike the other setters it lacks the set prefix, but it chains the same way by returning
     * this.
     */
    public WebData showBack(boolean showBack) {
        this.showBack = showBack;
        return this;
    }

}
