// Stand-in for the GDT ad SDK's UnifiedInterstitialAD: received after a main-looper post ("no ad" for a nofill* pos id); shown, then closed.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The option is dropped here, unlike the real SDK, which applies it to the ad's video.
     */
    public void setVideoOption(VideoOption option) {
    }

    public void loadAD() {
        load();
    }

    public void loadFullScreenAD() {
        load();
    }

    public void showFullScreenAD(Activity activity) {
        show();
    }

    public void showAsPopupWindow(Activity activity) {
        show();
    }

    private void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.startsWith("nofill")) listener.onNoAD(new AdError(5004, "no ad"));
            else listener.onADReceive();
        });
    }

    private void show() {
        // Opens, exposes and closes in one post with no view shown, while a real ad stays open
        // until the user closes it.
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onADOpened();
            listener.onADExposure();
            listener.onADClosed();
        });
    }
}
