// Stand-in for the GDT ad SDK's ExpressRewardVideoAD: cached after a main-looper post ("no ad" for a nofill* pos id); shown with the reward.
package com.qq.e.ads.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.Collections;

public class ExpressRewardVideoAD {
    private final String posId;
    private final ExpressRewardVideoAdListener listener;
    private boolean cached;

    public ExpressRewardVideoAD(Context context, String posId, ExpressRewardVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.startsWith("nofill")) {
                listener.onError(new AdError(5004, "no ad"));
                return;
            }
            cached = true;
            listener.onAdLoaded();
            listener.onVideoCached();
        });
    }

    public void showAD(Activity activity) {
        cached = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onShow();
            listener.onExpose();
            listener.onVideoComplete();
            listener.onReward(Collections.emptyMap());
            listener.onClose();
        });
    }

    /** VALID while a cached video waits to be shown, else null. */
    public VideoAdValidity checkValidity() {
        return cached ? VideoAdValidity.VALID : null;
    }
}
