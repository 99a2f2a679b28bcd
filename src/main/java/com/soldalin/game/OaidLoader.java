package com.soldalin.game;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.soldalin.game.model.DeviceDetailInfo;

/**
 * 通过 MSA SDK 获取 OAID/VAID/AAID
 */
public class OaidLoader {

    public interface Listener {
        void onDeviceInfo(DeviceDetailInfo info);

        void onOaidSupport(boolean isSupport);
    }

    private final Listener listener;

    public OaidLoader(Listener listener) {
        this.listener = listener;
    }

    public void load(Context context) {
        MdidSdkHelper.InitSdk(context, true, (isSupport, supplier) -> {
            listener.onOaidSupport(isSupport);
            if (supplier != null) {
                listener.onDeviceInfo(new DeviceDetailInfo(supplier.getOAID(), supplier.getVAID(),
                        supplier.getAAID(), isSupport));
            }
        });
    }
}
