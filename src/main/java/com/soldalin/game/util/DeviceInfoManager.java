package com.soldalin.game.util;

import android.text.TextUtils;

import com.soldalin.game.DeviceIdUtil;
import com.soldalin.game.util.provider.ProviderRegistry;

import java.util.UUID;

/**
 * 设备 id：首次取 Android ID（没有时生成 UUID）并保存，之后一直使用同一个值
 */
public class DeviceInfoManager {

    private static final String KEY_DEVICE_ID = "key-device-id";
    private static final DeviceInfoManager INSTANCE = new DeviceInfoManager();

    public static DeviceInfoManager getInstance() {
        return INSTANCE;
    }

    public String getDeviceId() {
        String deviceId = PrefsHelper.getInstance().getString(KEY_DEVICE_ID);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceIdUtil.getAndroidId(ProviderRegistry.getContext());
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
            }
            PrefsHelper.getInstance().putString(KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }
}
