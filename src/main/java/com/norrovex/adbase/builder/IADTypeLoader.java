package com.norrovex.adbase.builder;

import android.content.Context;

import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;

/**
 * 各厂商实现的广告加载接口. Created by reflection from ADVendorType.getADVendorClassName, so an
 * implementation keeps a public no-arg constructor.
 */
public interface IADTypeLoader {

    void initSDK(Context context, ADSDKBuilder builder);

    /**
     * callback is the callback interface of the builder's ad type (ADSplashCallback,
     * ADBannerCallback, ADInsertCallback or ADVideoCallback).
     */
    <Callback> void loadAD(AdParamsBuilder builder, String posId, Callback callback);

    void recycleAD(ADEntry adEntry);
}
