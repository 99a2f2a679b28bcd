/*
 * Pairs a wallpaper key with a file path and can travel in a Parcel. writeToParcel writes the key
 * and then the path, and the Parcel constructor reads them back in that same order. The platform
 * rebuilds instances and arrays through CREATOR.
 */
package com.soldalin.game.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WallpaperPathModel implements Parcelable {

    /**
     * Must stay public static and be named CREATOR, because Parcelable unmarshalling looks it up
     * by that name.
     */
    public static final Parcelable.Creator<WallpaperPathModel> CREATOR = new Parcelable.Creator<WallpaperPathModel>() {
        @Override
        public WallpaperPathModel createFromParcel(Parcel source) {
            return new WallpaperPathModel(source);
        }

        @Override
        public WallpaperPathModel[] newArray(int size) {
            return new WallpaperPathModel[size];
        }
    };
    public String wallpaperKey;
    public String wallpaperPath;

    public WallpaperPathModel(String key, String path) {
        this.wallpaperKey = key;
        this.wallpaperPath = path;
    }

    /**
     * The read order must match writeToParcel; swapping the two reads would put the path into the
     * key and the key into the path.
     */
    protected WallpaperPathModel(Parcel in) {
        this.wallpaperKey = in.readString();
        this.wallpaperPath = in.readString();
    }

    public String getWallpaperKey() {
        return wallpaperKey;
    }

    public String getWallpaperPath() {
        return wallpaperPath;
    }

    public void setWallpaperKey(String wallpaperKey) {
        this.wallpaperKey = wallpaperKey;
    }

    public void setWallpaperPath(String wallpaperPath) {
        this.wallpaperPath = wallpaperPath;
    }

    @Override
    public int describeContents() {
        // 0 marks that the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString both carry null, so a null key or path comes back as null.
        dest.writeString(this.wallpaperKey);
        dest.writeString(this.wallpaperPath);
    }
}
