package com.norrovex.adbase.builder;

import com.norrovex.adbase.model.PledgeEntry;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;

import java.util.List;

/**
 * 广告厂商配置：app id, ad sizes and the vendor's own pos ids, handed to ADSDKBuilder.
 */
public interface IVendor {

    ADVendorType getVendorType();

    String getAppId();

    List<PledgeEntry> getPledgeEntries();

    /**
     * Pos id of the slot that adType names (SPLASH, BANNER, REWARD_VIDEO, INSERT_SCREEN,
     * INSERT_POP, DIALOG_BANNER, OFFERWALL_BANNER), used under LOCAL_SEQUENCE; null or empty when
     * the vendor has none.
     */
    String getLocalPosId(ADType adType);

    int getBannerWidth();

    int getBannerHeight();

    int getBannerLandscapeWidth();

    int getBannerLandscapeHeight();

    int getOfferWallWidth();

    int getOfferWallHeight();

    int getInsertScreenPopWidth();

    int getInsertScreenPopHeight();

    int getDialogWidth();

    int getDialogHeight();

    int getDialogLandscapeWidth();

    int getDialogLandscapeHeight();
}
