/*
 * Fills the ad SDK builder with the application, a CSJ and a GDT vendor, the STRATIFIED_PRIORITY
 * strategy, portrait orientation, debug off and the app channel, then builds it and passes the
 * result to InitializeManager. Vendor answers every size and pos id query with fixed values, so
 * both vendors report the same sizes and differ only in type and app id.
 */
package com.soldalin.game;

import android.app.Application;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.IVendor;
import com.norrovex.adbase.model.PledgeEntry;
import com.norrovex.adbase.type.ADStrategy;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.soldalin.game.app.App;

import java.util.Collections;
import java.util.List;

/**
 * 广告SDK初始化（隐私授权之后）: both ad vendors, the stratified strategy (the game's config, once
 * it arrives, replaces the vendors' own pos ids), portrait screen and the app's channel.
 */
public class AdSdkInitializer {

    public void init(Application application, ADSDKBuilder.Builder builder) {
        // addVendor order is the order in which LocalIdsEntry lists the vendors' own pos ids for
        // each slot.
        builder.setApplication(application)
                .addVendor(new Vendor(ADVendorType.CSJ, "YOUR_CSJ_APP_ID"))
                .addVendor(new Vendor(ADVendorType.GDT, "YOUR_GDT_APP_ID"))
                .setStrategy(ADStrategy.STRATIFIED_PRIORITY)
                .setScreenVertical(true)
                .setDebug(false)
                .setApkChannel(App.CHANNEL);
        // build comes after every setter, so InitializeManager receives the complete
        // configuration.
        InitializeManager.getInstance().init(builder.build());
    }

    /**
     * One vendor's app id, its own pos id per slot (YOUR_CSJ_BANNER_ID and so on) and the ad sizes.
     */
    private static class Vendor implements IVendor {
        private final ADVendorType vendorType;
        private final String appId;

        Vendor(ADVendorType vendorType, String appId) {
            this.vendorType = vendorType;
            this.appId = appId;
        }

        @Override
        public ADVendorType getVendorType() {
            return vendorType;
        }

        @Override
        public String getAppId() {
            return appId;
        }

        @Override
        public List<PledgeEntry> getPledgeEntries() {
            // No pledge entries for either vendor.
            return Collections.emptyList();
        }

        @Override
        public String getLocalPosId(ADType adType) {
            // Built from the enum names: GDT with BANNER gives YOUR_GDT_BANNER_ID, and CSJ with
            // REWARD_VIDEO gives YOUR_CSJ_REWARD_VIDEO_ID; it is never empty, so LocalIdsEntry
            // keeps an id for every slot of both vendors.
            return "YOUR_" + vendorType + "_" + adType + "_ID";
        }

        @Override
        public int getBannerWidth() {
            return 640;
        }

        @Override
        public int getBannerHeight() {
            return 100;
        }

        @Override
        public int getBannerLandscapeWidth() {
            // Landscape banner size equals the portrait one, 640 by 100.
            return 640;
        }

        @Override
        public int getBannerLandscapeHeight() {
            return 100;
        }

        @Override
        public int getOfferWallWidth() {
            return 600;
        }

        @Override
        public int getOfferWallHeight() {
            return 300;
        }

        @Override
        public int getInsertScreenPopWidth() {
            return 300;
        }

        @Override
        public int getInsertScreenPopHeight() {
            return 300;
        }

        @Override
        public int getDialogWidth() {
            return 300;
        }

        @Override
        public int getDialogHeight() {
            return 250;
        }

        @Override
        public int getDialogLandscapeWidth() {
            // Dialog size is also 300 by 250 in landscape.
            return 300;
        }

        @Override
        public int getDialogLandscapeHeight() {
            return 250;
        }
    }
}
