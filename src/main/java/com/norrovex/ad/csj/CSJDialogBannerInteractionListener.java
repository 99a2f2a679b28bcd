/*
 * Reports render and click events of a dialog banner to the callback held by its
 * DialogBannerLoadListener. On a rendered view it adds the view to that listener's container,
 * records SHOW_SUCCESS, and calls onSuccess with an ADEntry and the size. On a render failure it
 * records SHOW_FAIL, calls onError, and hands the ad to autoRecycleAD. Click events become
 * CLICK_AD entries, while shows only reach the debug log.
 */
package com.norrovex.ad.csj;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

class CSJDialogBannerInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final DialogBannerLoadListener dialogListener;
    final TTNativeExpressAd ad;

    CSJDialogBannerInteractionListener(DialogBannerLoadListener dialogListener, TTNativeExpressAd ad) {
        this.dialogListener = dialogListener;
        this.ad = ad;
    }

    @Override
    public void onAdClicked(View view, int type) {
        ADLog.d("STARRY-AD-CSJ", "loadDialogBanner onAdClicked() id = " + dialogListener.posId);
        if (dialogListener.dialogCallback != null) {
            dialogListener.dialogCallback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, dialogListener.loader.getADVendorType().getVendor())
                    .setPosId(dialogListener.posId));
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        ADLog.d("STARRY-AD-CSJ", "loadDialogBanner onAdShow()");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // The failure is reported to the callback before recycling, and the error log line comes
        // last.
        if (dialogListener.dialogCallback != null) {
            dialogListener.dialogCallback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, dialogListener.loader.getADVendorType().getVendor())
                    .setPosId(dialogListener.posId).setCode(code).setMsg(msg));
            dialogListener.dialogCallback.onError(code, msg);
        }
        // Called whether or not a callback exists, so the ad is always returned to the loader
        // after a failed render.
        dialogListener.loader.autoRecycleAD(dialogListener.container, ad);
        ADLog.e("STARRY-AD-CSJ", "loadDialogBanner failed id = " + dialogListener.posId + ", code = " + code + ", msg = " + msg);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // A render success with no view is treated like an empty load, with CODE_AD_NULL and no
        // SHOW_FAIL entry.
        if (view == null) {
            ADLog.e("STARRY-AD-CSJ", "loadDialogBanner ad view is null id");
            if (dialogListener.dialogCallback != null) {
                dialogListener.dialogCallback.onError(ErrorCode.CODE_AD_NULL, "ad view is null");
            }
            return;
        }
        ADLog.d("STARRY-AD-CSJ", "loadDialogBanner succeed id = " + dialogListener.posId + ", width = " + width + ", height = " + height);
        dialogListener.loader.addADToContainer(dialogListener.container, view);
        if (dialogListener.dialogCallback != null) {
            dialogListener.dialogCallback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, dialogListener.loader.getADVendorType().getVendor())
                    .setPosId(dialogListener.posId));
            // Sizes are cast to int, dropping the fraction, so 300.9 by 150.2 is reported as 300
            // by 150.
            dialogListener.dialogCallback.onSuccess(new ADEntry(dialogListener.loader.getADVendorType(), ad), (int) width, (int) height);
        }
    }
}
