/*
 * Extra login data: VIP expiry time, server time, gender and birthday.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class LoginExtraData {

    @SerializedName("vip_expire_time")
    public long vipExpireTime = 0L;

    /**
     * 服务器时间
     */
    @SerializedName("server")
    public Server server;

    /**
     * 1男生
     * 0女生
     */
    @SerializedName("gender")
    public int gender = 1;

    /**
     * If the JSON omits birthDay, it defaults to the current Unix time in seconds, taken when the
     * object is created.
     */
    @SerializedName("birthDay")
    public long birthDay = System.currentTimeMillis() / 1000;

    public static class Server {
        public long time = 0L;
    }

    /**
     * Any gender value other than 1 counts as not male.
     */
    public boolean isMen() {
        return this.gender == 1;
    }
}
