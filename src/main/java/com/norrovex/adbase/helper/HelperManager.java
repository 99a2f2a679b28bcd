package com.norrovex.adbase.helper;

import java.util.HashMap;

/**
 * Keeps the user info the app appends (cid, uid, token...), added to every ad event report.
 */
public class HelperManager {

    private static final HelperManager instance = new HelperManager();

    private final HashMap<String, String> userInfo = new HashMap<>();

    public static HelperManager getInstance() {
        return instance;
    }

    public synchronized void appendUserInfo(HashMap<String, String> info) {
        userInfo.putAll(info);
    }

    public synchronized HashMap<String, String> getUserInfo() {
        return new HashMap<>(userInfo);
    }
}
