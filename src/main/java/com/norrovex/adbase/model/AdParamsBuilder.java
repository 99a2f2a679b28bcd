/*
 * Collects the parameters for one ad request, shared by the loader and each vendor. Callers start
 * from createAdType, since both constructors are private, and chain the setters, most of which
 * return this. Activity and container are held through WeakReference so a pending request does not
 * keep them alive. Timeouts are stored in seconds and handed out in milliseconds, and the loader
 * later fills in the chosen vendor entry.
 */
package com.norrovex.adbase.model;

import android.app.Activity;
import android.view.ViewGroup;

import com.norrovex.adbase.type.ADType;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 广告参数的 Builder 类，统一各个厂商的参数
 */
public class AdParamsBuilder {

    public static AdParamsBuilder createAdType(Activity activity, ADType type) {
        return new AdParamsBuilder(activity, type);
    }

    private WeakReference<Activity> mActivityRef;

    private String slotId;
    private WeakReference<ViewGroup> mContainerRef;
    private ADVendorEntry mAdVendorEntry;

    private ADUnionModel adUnionModel;

    private ADTemplateSize templateSize;

    private ADType adType;

    private List<PledgeEntry> pledgeEntries;

    /**
     * Each size carries the numeric value that getTemplateSize returns; the two negative values
     * stand apart from the numbered banner sizes.
     */
    public enum ADTemplateSize {
        BANNER_320_50(1),
        BANNER_320_100(2),
        BANNER_300_250(3),
        BANNER_468_60(4),
        BANNER_728_90(5),
        BANNER_CUSTOME(6),

        FULL_WIDTH(-1),
        AUTO_HEIGHT(-2);

        private int value;

        ADTemplateSize(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private int width = 0;
    private int height = 0;

    private boolean isAbort = false;

    /**
     * Seconds; 0 means no overall timer, since BaseTimeoutLoader skips totals of 0 ms or less.
     */
    private int totalTimeout = 0;
    /**
     * Seconds; the default of 30 becomes 30000 through getSingleTimeout.
     */
    private int singleTimeout = 30;

    private AdParamsBuilder() {}

    private AdParamsBuilder(Activity activity, ADType adType) {
        mActivityRef = new WeakReference<>(activity);

        setAdType(adType);
    }

    public WeakReference<Activity> getActivityRef() {
        return mActivityRef;
    }

    public ADType getAdType() {
        return adType;
    }

    public ADUnionModel getAdUnionModel() {
        return adUnionModel;
    }

    public ADVendorEntry getAdVendorEntry() {
        return mAdVendorEntry;
    }

    public WeakReference<ViewGroup> getContainerRef() {
        return mContainerRef;
    }

    public int getHeight() {
        return height;
    }

    public List<PledgeEntry> getPledgeEntries() {
        return pledgeEntries;
    }

    public int getSingleTimeout() {
        return singleTimeout * 1000;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getTemplateSize() {
        // Without setADSize, the value of BANNER_CUSTOME, 6, is returned.
        return templateSize == null ? ADTemplateSize.BANNER_CUSTOME.getValue() : templateSize.getValue();
    }

    public int getTotalTimeout() {
        // Example: setTotalTimeout(15) gives 15000 here, the millisecond unit CountDownTimer
        // takes.
        return totalTimeout * 1000;
    }

    public int getWidth() {
        return width;
    }

    public boolean isAbort() {
        return isAbort;
    }

    public AdParamsBuilder setADSize(ADTemplateSize templateSize) {
        this.templateSize = templateSize;
        return this;
    }

    public AdParamsBuilder setADVendorEntry(ADVendorEntry vendorEntry) {
        this.mAdVendorEntry = vendorEntry;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be chained.
     */
    public void setAdType(ADType adType) {
        this.adType = adType;
    }

    /**
     * Read back through isAbort; VideoADLoader's abortAD cancels its timer when this is true.
     */
    public AdParamsBuilder setCachedAbort(boolean isAbort) {
        this.isAbort = isAbort;
        return this;
    }

    public AdParamsBuilder setContainer(ViewGroup container) {
        // Only a weak reference is kept, so getContainerRef().get() may return null once the view
        // is gone.
        mContainerRef = new WeakReference<>(container);
        return this;
    }

    public AdParamsBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public AdParamsBuilder setSingleTimeout(int singleTimeout) {
        this.singleTimeout = singleTimeout;
        return this;
    }

    public AdParamsBuilder setSlotId(String slotId) {
        this.slotId = slotId;
        return this;
    }

    public AdParamsBuilder setTotalTimeout(int totalTimeout) {
        this.totalTimeout = totalTimeout;
        return this;
    }

    public AdParamsBuilder setUnionParams(ADUnionModel adUnionModel) {
        this.adUnionModel = adUnionModel;
        return this;
    }

    public AdParamsBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public AdParamsBuilder setWidthAndHeight(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }
}
