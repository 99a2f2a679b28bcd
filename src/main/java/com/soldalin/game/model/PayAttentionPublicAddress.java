/*
 * Carries an id and an extra message, read from the msg key, through Gson and Android Parcels.
 */
package com.soldalin.game.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PayAttentionPublicAddress implements Parcelable {
    @SerializedName("id")
    public String id;
    /**
     * 传递额外的信息特殊处理
     */
    @SerializedName("msg")
    public String extMsg;

    public PayAttentionPublicAddress() {
    }

    /**
     * The field order must match writeToParcel: id first, then extMsg; otherwise the values are
     * swapped on reading.
     */
    protected PayAttentionPublicAddress(Parcel in) {
        this.id = in.readString();
        this.extMsg = in.readString();
    }

    /**
     * The required public static CREATOR, which the framework uses to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Creator<PayAttentionPublicAddress> CREATOR = new Creator<PayAttentionPublicAddress>() {
        @Override
        public PayAttentionPublicAddress createFromParcel(Parcel in) {
            return new PayAttentionPublicAddress(in);
        }

        @Override
        public PayAttentionPublicAddress[] newArray(int size) {
            return new PayAttentionPublicAddress[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.extMsg);
    }

}
