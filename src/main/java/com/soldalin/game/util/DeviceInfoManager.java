package com.soldalin.game.util;

import android.text.TextUtils;

import java.util.UUID;

public class DeviceInfoManager {

    private static volatile DeviceInfoManager instance;

    public static DeviceInfoManager getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoManager.class) {
                if (instance == null) {
                    instance = new DeviceInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * A UUID made on first use and kept in the preferences, so it stays the same on this device.
     */
    public String getDeviceId() {
        String id = PrefsHelper.getInstance().getString("key-device-id");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            PrefsHelper.getInstance().putString("key-device-id", id);
        }
        return id;
    }
}
