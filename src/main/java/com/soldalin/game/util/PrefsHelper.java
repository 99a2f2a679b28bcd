package com.soldalin.game.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.soldalin.game.util.provider.ProviderRegistry;

/**
 * SharedPreferences of the app; objects are stored as JSON strings.
 */
public class PrefsHelper {

    private static final String PREFS_NAME = "mlzb_prefs";
    private static volatile PrefsHelper instance;

    private final Gson gson = new Gson();

    public static PrefsHelper getInstance() {
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Read on every call, so the preferences always belong to the Context registered now.
     */
    private SharedPreferences prefs() {
        return ProviderRegistry.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Null when the key is absent or its JSON does not parse.
     */
    public <T> T getObject(String key, Class<T> cls) {
        String json = getString(key);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public void putObject(String key, Object value) {
        putString(key, value == null ? null : gson.toJson(value));
    }
}
