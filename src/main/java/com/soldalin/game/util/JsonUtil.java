package com.soldalin.game.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.soldalin.game.util.log.LogUtil;

public class JsonUtil {

    public interface Callback<T> {
        void onParsed(T data);
    }

    /**
     * Hands the parsed object to callback; JSON that does not parse, or is empty, is logged and
     * dropped.
     */
    public static <T> void parse(String json, Class<T> cls, Callback<T> callback) {
        T data;
        try {
            data = new Gson().fromJson(json, cls);
        } catch (JsonParseException e) {
            LogUtil.debug("parse failed: " + json);
            return;
        }
        if (data != null) {
            callback.onParsed(data);
        }
    }
}
