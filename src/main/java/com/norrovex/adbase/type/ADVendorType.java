package com.norrovex.adbase.type;

/**
 * 广告厂商。getVendor() is the name the stratified config's "adType" gives the vendor.
 */
public enum ADVendorType {
    CSJ("csj", "com.norrovex.ad.csj.CSJLoaderImpl"),
    GDT("gdt", "com.norrovex.ad.gdt.GDTLoaderImpl");

    private final String vendor;
    private final String loaderClassName;

    ADVendorType(String vendor, String loaderClassName) {
        this.vendor = vendor;
        this.loaderClassName = loaderClassName;
    }

    public String getVendor() {
        return vendor;
    }

    /**
     * The vendor module's IADTypeLoader, created by reflection.
     */
    public static String getADVendorClassName(ADVendorType vendorType) {
        return vendorType.loaderClassName;
    }
}
