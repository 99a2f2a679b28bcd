package com.soldalin.game;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdUtil {

    /**
     * Empty when the system has none.
     */
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
