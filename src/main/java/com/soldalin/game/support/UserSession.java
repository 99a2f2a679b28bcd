/*
 * Holds the signed-in user and related session data for the whole process, created lazily by
 * double-checked locking. User and cid info are loaded from PrefsHelper on creation and again by
 * each getter while still null. Setters keep the value in memory and write it back to preferences,
 * or write a null string when cleared. ATST is read from preferences on first use, and the Qiniu
 * token lives only in memory.
 */
package com.soldalin.game.support;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.soldalin.game.model.ATST;
import com.soldalin.game.model.CidInfo;
import com.soldalin.game.model.QiniuToken;
import com.soldalin.game.model.UserInfo;
import com.soldalin.game.util.PrefsHelper;

public class UserSession {

    /**
     * volatile makes the instance written inside the lock visible to threads that skip the lock on
     * the first check.
     */
    private static volatile UserSession instance;
    private UserInfo user;
    private CidInfo cidInfo;
    private QiniuToken qiniuToken;
    private ATST atst;

    private UserSession() {

        loadUser();
        loadCidInfo();
    }

    public static UserSession getInstance() {

        if (instance == null) {

            synchronized (UserSession.class) {

                if (instance == null) {

                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    private void loadCidInfo() {
        if (cidInfo == null) {
            cidInfo = PrefsHelper.getInstance().getObject("key-cid-info", CidInfo.class);
        }
    }

    private void loadUser() {
        if (user == null) {
            user = PrefsHelper.getInstance().getObject("key-user", UserInfo.class);
        }
    }
    /**
     * Returns null without caching when nothing is stored, so the next call checks preferences
     * again; once parsed, the cached value is returned without rereading.
     */
    public ATST getAtst() {

        if (atst == null) {

            String atstStr = PrefsHelper.getInstance().getString("guiyin_at_st");
            if (TextUtils.isEmpty(atstStr)) {

                return null;
            }

            atst = new Gson().fromJson(atstStr, ATST.class);
        }
        return atst;
    }
    public CidInfo getCidInfo() {
        loadCidInfo();
        return cidInfo;
    }

    public QiniuToken getQiniuToken() {
        return qiniuToken;
    }

    public UserInfo getUser() {

        loadUser();
        return user;
    }

    public boolean isLoggedIn() {

        // A stored user without a token counts as logged out.
        return getUser() != null && !TextUtils.isEmpty(getUser().token);
    }

    public boolean isVip() {

        // Any non-zero isVip counts as VIP.
        return getUser() != null && getUser().isVip != 0;
    }

    public void setAvatar(String avatar) {
        // An empty avatar is not written over the stored one.
        if(!TextUtils.isEmpty(avatar) && (user != null || (user = getUser()) != null)){
            user.avatar = avatar;
            setUser(user);
        }
    }
    public void setBirthDay(long birthDay) {
        if(user == null && (user = getUser()) == null){
            return;
        }

        // Assumes extraData is set; a user without it makes this throw a NullPointerException.
        user.extraData.birthDay = birthDay;
        setUser(user);
    }

    public void setCidInfo(CidInfo cidInfo) {
        this.cidInfo = cidInfo;
        if (cidInfo == null) {
            // Clearing writes a null string under the same key instead of an object.
            PrefsHelper.getInstance().putString("key-cid-info", null);
          return;
        }
        PrefsHelper.getInstance().putObject("key-cid-info", cidInfo);
    }

    public void setGender(int gender) {
        if(user == null && (user = getUser()) == null){
            return;
        }

        user.extraData.gender = gender;
        setUser(user);
    }

    public void setQiniuToken(QiniuToken qiniuToken) {

        // The first non-null token stays until the process ends and later calls are ignored;
        // passing null leaves the slot open.
        if (this.qiniuToken == null) {

            this.qiniuToken = qiniuToken;
        }
    }

    /**
     * setAvatar, setBirthDay and setGender all finish here, so memory and preferences are updated
     * together.
     */
    public void setUser(UserInfo user) {

        this.user = user;
        if (user == null) {
            PrefsHelper.getInstance().putString("key-user", null);
           return;
        }

        PrefsHelper.getInstance().putObject("key-user", user);
    }

    public void setAtst(ATST atst) {

        this.atst = atst;
        // A null atst is written as Gson's "null" string, which getAtst parses back to null.
        PrefsHelper.getInstance().putString("guiyin_at_st", new Gson().toJson(atst));
    }
}
