package com.norrovex.adbase.loader;

import android.content.Context;

import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.IADTypeLoader;
import com.norrovex.adbase.builder.IVendor;
import com.norrovex.adbase.callback.BaseADCallback;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.MsgUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 代理管理类，各个厂商实现 IADTypeLoader 加载对应广告类型
 */
public class VendorLoaderManager {

    /**
     * Keyed by vendor type, so a second vendor with the same type replaces the first loader. Only
     * loaders whose initSDK returned normally are stored here.
     */
    private Map<ADVendorType, IADTypeLoader> loaders;

    public VendorLoaderManager() {
        this.loaders = new HashMap<>();
    }

    /**
     * 各个厂商初始化方法，各厂商需要在应用层自行实现 IADTypeLoader 接口实现初始化方法调用
     */
    public void initSDK(Context context, ADSDKBuilder builder) {
        if (builder == null) return;

        // A vendor whose loader class cannot be loaded or created is rethrown as a
        // RuntimeException. Initialization then stops at that vendor, and later vendors are never
        // initialized.
        for (IVendor vendor : builder.getVendors()) {
            try {
                // 通过反射调用具体厂商的初始化
                IADTypeLoader iadTypeLoader = (IADTypeLoader) Class.forName(ADVendorType.getADVendorClassName(vendor.getVendorType())).newInstance();
                iadTypeLoader.initSDK(context, builder);
                // Registered only after initSDK succeeds, so a loader whose init threw is never
                // looked up later.
                loaders.put(vendor.getVendorType(), iadTypeLoader);
            } catch (Exception e) {
                ADLog.e("调用 initSDK 异常，请在模块中依赖 " + (vendor != null ? vendor.getVendorType() : "vendor is null") +  " SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e));
                throw new RuntimeException("please dependency " + vendor.getVendorType() + " sdk module");
            }
        }
    }

    /**
     * 加载对应厂商各个广告类型的方法，各个厂商都需要自行实现。
     *
     * @param adParamsBuilder 参数类
     * @param vendorType      广告厂商类型
     * @param posId           广告位 id
     * @param callback        回调
     * @param <Callback>      回调类型
     */
    public <Callback extends BaseADCallback> void loadAD(AdParamsBuilder adParamsBuilder, ADVendorType vendorType, String posId, Callback callback) {
        try {
            // With no loader for vendorType, get returns null; the catch reports the failure to the
            // callback, so the loader retries or ends its round.
            loaders.get(vendorType).loadAD(adParamsBuilder, posId, callback);
        } catch (Exception e) {
            if (vendorType == null) {
                ADLog.e("调用 loadVendorAD 异常，请自行检查报错信息。");
            } else {
                ADLog.e(vendorType.getVendor() + " loadAD() method failed : " + MsgUtils.getError(e));
            }
            callback.onError(ErrorCode.CODE_NOT_SUPPORT, MsgUtils.getError(e));
        }
    }

    /**
     * 交给对应厂商回收广告
     *
     * @param adEntry ADEntry
     */
    public void recycleAD(ADEntry adEntry) {
        if (adEntry == null) return;
        try {
            // Same lookup rule as loadAD: an unregistered vendor type is only logged.
            loaders.get(adEntry.getVendorType()).recycleAD(adEntry);
        } catch (Exception e) {
            ADLog.e(adEntry.getVendorType() + " recycleAD() method failed : " + MsgUtils.getError(e));
        }
    }
}
