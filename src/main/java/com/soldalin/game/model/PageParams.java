/*
 * Passes a keyed value between pages as strings, and is both Parcelable and Gson-mapped. dataType
 * packs a kind prefix and a type name separated by &, for example "2&Foo". isParcelable checks for
 * a leading 2, isSerializable for a leading 1, and getDataType returns the second &-separated
 * piece.
 */
package com.soldalin.game.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PageParams implements Parcelable {

    @SerializedName("key")
    public String key;
    @SerializedName("dataType")
    public String dataType;
    @SerializedName("data")
    public String data;

    private static final String TYPE_SERIALIZABLE = "1";
    private static final String TYPE_PARCELABLE = "2";
    private static final String SPLITE = "&";

    /**
     * 是否是Parcelable
     */
    public boolean isParcelable() {
        // dataType must be non-null here and in the other dataType accessors.
        return dataType.startsWith(TYPE_PARCELABLE);
    }

    /**
     * 序列化
     */
    public boolean isSerializable(){
        return dataType.startsWith(TYPE_SERIALIZABLE);
    }
    /**
     * 获取数据类型
     */
    public String getDataType() {
        // For "2&Foo" this returns "Foo", and for "2&A&B" it returns "A". Without any &, the split
        // gives one element and index 1 throws ArrayIndexOutOfBoundsException.
        return dataType.split(SPLITE)[1];
    }

    public PageParams() {
    }

    /**
     * Reads key, dataType and data in the same order writeToParcel writes them.
     */
    protected PageParams(Parcel in) {
        this.key = in.readString();
        this.dataType = in.readString();
        this.data = in.readString();
    }

    public static final Creator<PageParams> CREATOR = new Creator<PageParams>() {
        @Override
        public PageParams createFromParcel(Parcel in) {
            return new PageParams(in);
        }

        @Override
        public PageParams[] newArray(int size) {
            return new PageParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.dataType);
        dest.writeString(this.data);
    }

}
