/*
 * Logged-in user data parsed by Gson, with snake_case JSON keys such as is_vip and extra_data
 * mapped to fields. Several server flags arrive as ints, and isVisitor turns visitor into a
 * boolean.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("is_vip")
    public int isVip;

    /**
     * 是否游客, 1是游客
     */
    @SerializedName("visitor")
    public int visitor;
    @SerializedName("imei")
    public String imei;
    @SerializedName("cid")
    public String cid;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("account")
    public String account;

    /**
     * Starts as an empty string, and keeps that value when the JSON has no avatar key.
     */
    @SerializedName("avatar")
    public String avatar ="";
    @SerializedName("new_user")
    public int new_user;

    @SerializedName("create_time")
    public String create_time;

    @SerializedName("token")
    public String token;

    /**
     * Private, so it is reachable here only through Gson's reflection.
     */
    @SerializedName("gold")
    private int gold;

    @SerializedName("fu")
    public String fu;

    @SerializedName("extra_data")
    public LoginExtraData extraData;



    public String getNickname() {
        return nickname;
    }

    /**
     * Only exactly 1 counts as a visitor; 0 or any other value means not.
     */
    public boolean isVisitor() {
        return this.visitor == 1;
    }

}
