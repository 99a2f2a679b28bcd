/*
 * Holds one user entry parsed by Gson from search results and turns its raw fields into display
 * text: a name with fallbacks, and a follow label chosen from the numeric follow state. Equality
 * and hashing use the same five fields, so two entries match only when every field, follow
 * included, is equal.
 */
package com.soldalin.game.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class SearchUserInfo {
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("account")
    public String account;
    @SerializedName("nickname")
    public String nickName;
    @SerializedName("avatar")
    public String avatar;
    public int follow;

    /**
     * Takes nickname, then account, then uuid, stopping at the first non-empty one, so nickname ""
     * and account "abc" gives "abc"; if all three are null or empty it returns the literal "未命名".
     */
    public String getNickName() {

        String showText = this.nickName;

        if (TextUtils.isEmpty(showText)) {
            showText = this.account;
            if (TextUtils.isEmpty(showText)) {
                showText = this.uuid;
            }
        }

        if (TextUtils.isEmpty(showText)) {
            showText = "未命名";
        }
        return showText;
    }

    /**
     * Any positive value counts as followed, so both 1 and 2 return true.
     */
    public boolean isFollow() {
        return this.follow > 0;
    }

    /**
     * 1 maps to "已关注" and 2 to "相互关注"; every other value, including 0 and negatives, gets "+关注".
     */
    public String getFollowText() {
        if (this.follow == 1) {
            return "已关注";
        } else if (this.follow == 2) {
            return "相互关注";
        }
        return "+关注";
    }

    @Override
    public int hashCode() {
        return Objects.hash(nickName, account, avatar, uuid, follow);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SearchUserInfo that = (SearchUserInfo) o;
        return (follow == that.follow) && Objects.equals(nickName, that.nickName) && Objects.equals(account, that.account)
                && Objects.equals(avatar, that.avatar) && Objects.equals(uuid, that.uuid);
    }
}
