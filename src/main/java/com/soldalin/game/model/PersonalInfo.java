/*
 * A snapshot of the signed-in user's profile fields for Gson, filled from UserSession at
 * construction. Callers can adjust it afterward through the setters before serializing.
 */
package com.soldalin.game.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.soldalin.game.support.UserSession;

public class PersonalInfo {
    @SerializedName("nickname")
    String nickName;
    @SerializedName("avatar")
    String avatar;
    @SerializedName("account")
    String account;
    @SerializedName("birthDay")
    long birthDay;
    @SerializedName("gender")
    int gender;

    public PersonalInfo() {
        // With no signed-in user, every field stays null or 0.
        UserInfo userInfo = UserSession.getInstance().getUser();
        if (userInfo == null) {
            return;
        }
        // Null or empty profile strings become "", so Gson, which skips null fields by default,
        // still writes all three keys when a user exists.
        this.nickName = TextUtils.isEmpty(userInfo.nickname) ? "" : userInfo.nickname;
        this.avatar = TextUtils.isEmpty(userInfo.avatar) ? "" : userInfo.avatar;
        this.account = TextUtils.isEmpty(userInfo.account) ? "" : userInfo.account;
        LoginExtraData extraData = userInfo.extraData;
        // Without extra data, birthDay and gender stay 0.
        if (extraData == null) {
            return;
        }
        this.birthDay = extraData.birthDay;
        this.gender = extraData.gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBirthDay(long birthDay) {
        this.birthDay = birthDay;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
