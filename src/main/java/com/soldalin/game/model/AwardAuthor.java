/*
 * A Gson-mapped, Serializable author record with sid, aid and amount. The amount is kept as text,
 * so any arithmetic on it must parse it first.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AwardAuthor implements Serializable {
    /**
     * 作者的sid
     */
    @SerializedName("sid")
    public String sid;

    /**
     * 作者的appid
     */
    @SerializedName("aid")
    public String aid;

    /**
     * 金额数量
     */
    @SerializedName("amount")
    public String amount;
}
