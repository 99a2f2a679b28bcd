// Stand-in for the GDT ad SDK's RewardVideoAD: cached after a main-looper post ("no ad" for a nofill* pos id); shown with the reward.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.Collections;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean cached;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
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
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        cached = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            listener.onReward(Collections.emptyMap());
            listener.onADClose();
        });
    }

    public void showAD(Activity activity) {
        showAD();
    }

    /** VALID while a cached video waits to be shown, else null. */
    public VideoAdValidity checkValidity() {
        return cached ? VideoAdValidity.VALID : null;
    }
}
