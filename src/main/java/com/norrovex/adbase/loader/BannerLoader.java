package com.norrovex.adbase.loader;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.type.ADType;

/**
 * Banner 与弹窗 banner 加载器: the offer-wall load and retry rules over the banner ids, or the
 * dialog ids for DIALOG_BANNER.
 */
public class BannerLoader extends OfferWallLoader {

    public BannerLoader(AdParamsBuilder paramsBuilder) {
        super(paramsBuilder, paramsBuilder.getAdType() == ADType.DIALOG_BANNER
                ? InitializeManager.getInstance().getDialogIdsEntry()
                : InitializeManager.getInstance().getBannerIdsEntry());
    }
}
