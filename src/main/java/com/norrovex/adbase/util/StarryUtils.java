package com.norrovex.adbase.util;

import android.content.Context;

import com.google.gson.Gson;
import com.norrovex.adbase.model.ADStratifiedModel;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Screen size and the stratified config shipped in the app's assets.
 */
public class StarryUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Null when the file is missing or is no config.
     */
    public static ADStratifiedModel getAssetsJsonModel(Context context, String assetsPath) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(assetsPath), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, ADStratifiedModel.class);
        } catch (Exception e) {
            ADLog.e("read assets " + assetsPath + " failed : " + MsgUtils.getError(e));
            return null;
        }
    }
}
