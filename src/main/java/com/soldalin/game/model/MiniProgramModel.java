/*
 * Identifies a mini program to open by id, path and build type; it can travel both in Android
 * Parcels and in Gson JSON.
 */
package com.soldalin.game.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MiniProgramModel implements Parcelable {

    @SerializedName("programId")
    public String programId;
    @SerializedName("path")
    public String path;
    @SerializedName("miniprogramType")
    public int miniprogramType = 0;// 0-正式版 1-测试版 2-体验版

    public MiniProgramModel() {
    }

    public MiniProgramModel(String programId, String path, int miniprogramType) {
        this.programId = programId;
        this.path = path;
        this.miniprogramType = miniprogramType;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: programId, path, then
     * miniprogramType. Changing one order without the other corrupts the read.
     */
    protected MiniProgramModel(Parcel in) {
        this.programId = in.readString();
        this.path = in.readString();
        this.miniprogramType = in.readInt();
    }

    /**
     * Lets the Android framework rebuild instances and arrays from a Parcel; the field must be
     * public static and named CREATOR.
     */
    public static final Creator<MiniProgramModel> CREATOR = new Creator<MiniProgramModel>() {
        @Override
        public MiniProgramModel createFromParcel(Parcel in) {
            return new MiniProgramModel(in);
        }

        @Override
        public MiniProgramModel[] newArray(int size) {
            return new MiniProgramModel[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.programId);
        dest.writeString(this.path);
        dest.writeInt(this.miniprogramType);
    }
}
