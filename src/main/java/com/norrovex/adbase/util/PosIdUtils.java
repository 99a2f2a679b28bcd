package com.norrovex.adbase.util;

import android.text.TextUtils;

import com.norrovex.adbase.builder.IVendor;
import com.norrovex.adbase.model.ADIdModel;
import com.norrovex.adbase.model.ADStratifiedEntry;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the ids of each slot, from the stratified config or from the builder's vendors.
 */
public class PosIdUtils {

    /**
     * The config's ids in their given order. An "adType" naming no known vendor gives a null
     * vendor type, which the load reports as an error before moving on to the next id.
     */
    public static ADStratifiedEntry generateIdsEntry(List<ADIdModel> idModels) {
        List<ADVendorEntry> entries = new ArrayList<>();
        if (idModels != null) {
            for (ADIdModel idModel : idModels) {
                entries.add(new ADVendorEntry(findVendorType(idModel.adType), idModel.adId, idModel.style));
            }
        }
        return new ADStratifiedEntry(entries);
    }

    public static LocalIdsEntry generateLocalIdsEntry(List<IVendor> vendors) {
        return new LocalIdsEntry(vendors);
    }

    private static ADVendorType findVendorType(String vendor) {
        for (ADVendorType vendorType : ADVendorType.values()) {
            if (vendorType.getVendor().equalsIgnoreCase(vendor)) {
                return vendorType;
            }
        }
        return null;
    }

    /**
     * Each slot lists the vendors' own pos ids in the builder's vendor order.
     */
    public static class LocalIdsEntry {

        private final List<IVendor> vendors;

        private LocalIdsEntry(List<IVendor> vendors) {
            this.vendors = vendors;
        }

        public ADStratifiedEntry getSplashEntry() {
            return slotEntry(ADType.SPLASH);
        }

        public ADStratifiedEntry getBannerEntry() {
            return slotEntry(ADType.BANNER);
        }

        public ADStratifiedEntry getVideoEntry() {
            return slotEntry(ADType.REWARD_VIDEO);
        }

        public ADStratifiedEntry getInsertScreenEntry() {
            return slotEntry(ADType.INSERT_SCREEN);
        }

        public ADStratifiedEntry getInsertPopEntry() {
            return slotEntry(ADType.INSERT_POP);
        }

        public ADStratifiedEntry getDialogEntry() {
            return slotEntry(ADType.DIALOG_BANNER);
        }

        public ADStratifiedEntry getOfferWallEntry() {
            return slotEntry(ADType.OFFERWALL_BANNER);
        }

        private ADStratifiedEntry slotEntry(ADType slot) {
            List<ADVendorEntry> entries = new ArrayList<>();
            for (IVendor vendor : vendors) {
                String posId = vendor.getLocalPosId(slot);
                if (!TextUtils.isEmpty(posId)) {
                    entries.add(new ADVendorEntry(vendor.getVendorType(), posId, "0"));
                }
            }
            return new ADStratifiedEntry(entries);
        }
    }
}
