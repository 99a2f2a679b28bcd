/*
 * Describes an available app update parsed by Gson, together with local download progress. Callers
 * move status through INIT, DOING and DONE and store the progress in percent while the download
 * runs. Server flags arrive as ints and are read through isForce and needWifi.
 */
package com.soldalin.game.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.soldalin.game.app.App;
import com.soldalin.mlzb.R;

public class Version {
    @SerializedName("title")
    public String title;
    @SerializedName("url")
    public String downUrl;
    @SerializedName("md5")
    public String md5;
    @SerializedName("completeText")
    public String completeText;
    @SerializedName("confirmText")
    public String confirmText;

    @SerializedName("cancelText")
    public String cancelText;
    @SerializedName("forceUpdate")
    public int forceUpdate;
    @SerializedName("needWifi")
    public int needWifi;

    @SerializedName("infoCode")
    public String infoCode;
    /**
     * No SerializedName, so Gson matches it by field name; it holds local progress set through
     * setPercent.
     */
    public long percent;


    public enum DownloadStatus {
        INIT,
        DOING,
        DONE
    }

    public DownloadStatus status = DownloadStatus.INIT;

    /**
     * Uses the server text when it is non-empty; otherwise it reads a string resource through
     * App.getInstance(), so the application instance must already exist.
     */
    public String getCompleteText() {
        if (!TextUtils.isEmpty(this.completeText)) {
            return this.completeText;
        }
        return App.getInstance().getString(R.string.dialog_download_version_success);
    }


    /**
     * Only exactly 1 forces the update, while needWifi treats any non-zero value as true, so a
     * value of 2 would mean optional for forceUpdate but required for needWifi.
     */
    public boolean isForce() {
        return forceUpdate == 1;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public boolean isStatus(DownloadStatus status) {
        return this.status == status;
    }

    public void setPercent(long percent) {
        this.percent = percent;
    }

    public boolean needWifi() {
        return needWifi!= 0;
    }
}
