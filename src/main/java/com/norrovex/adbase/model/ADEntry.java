package com.norrovex.adbase.model;

import com.norrovex.adbase.type.ADVendorType;

/**
 * 已加载的广告：the vendor's ad object, handed back to it by recycleAD.
 */
public class ADEntry {

    private final ADVendorType vendorType;
    private final Object adView;

    public ADEntry(ADVendorType vendorType, Object adView) {
        this.vendorType = vendorType;
        this.adView = adView;
    }

    public ADVendorType getVendorType() {
        return vendorType;
    }

    public Object getAdView() {
        return adView;
    }
}
