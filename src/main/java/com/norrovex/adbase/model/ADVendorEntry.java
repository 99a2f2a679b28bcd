package com.norrovex.adbase.model;

import com.norrovex.adbase.type.ADVendorType;

/**
 * 一个广告位 id: the vendor, its pos id and the load style ("1" = express / offer-wall style).
 */
public class ADVendorEntry {

    private final ADVendorType vendorType;
    private final String posId;
    private final String style;

    public ADVendorEntry(ADVendorType vendorType, String posId, String style) {
        this.vendorType = vendorType;
        this.posId = posId;
        this.style = style;
    }

    public ADVendorType getVendorType() {
        return vendorType;
    }

    public String getPosId() {
        return posId;
    }

    public String getStyle() {
        return style;
    }
}
