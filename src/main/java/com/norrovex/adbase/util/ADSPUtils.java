/*
 * Reads and writes the library's values in the private "starry_ad_sdk" preferences file, storing
 * objects as Gson JSON strings and booleans directly.
 */
package com.norrovex.adbase.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The ad library's SharedPreferences; objects are stored as JSON.
 */
public class ADSPUtils {

    private final SharedPreferences preferences;

    private ADSPUtils(Context context) {
        preferences = context.getSharedPreferences("starry_ad_sdk", Context.MODE_PRIVATE);
    }

    public static ADSPUtils getInstance(Context context) {
        // A fresh wrapper on each call; all of them use the same named file.
        return new ADSPUtils(context);
    }

    /**
     * Null when the key is absent or its JSON does not read back.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        try {
            // An absent key gives a null string, which Gson reads as null; malformed JSON throws
            // and lands in the catch.
            return new Gson().fromJson(preferences.getString(key, null), clazz);
        } catch (Exception e) {
            ADLog.e("read " + key + " failed : " + MsgUtils.getError(e));
            return null;
        }
    }

    public void putObject(String key, Object object) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        preferences.edit().putString(key, new Gson().toJson(object)).apply();
    }

    public boolean getBoolean(String key) {
        // An absent key reads as false.
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
