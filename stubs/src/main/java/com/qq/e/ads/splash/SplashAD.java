// Stand-in for the GDT ad SDK's SplashAD: after a main-looper post shows a placeholder ("AD") for its 5 s countdown,
// ticking once a second, then is dismissed; "no ad" for a nofill* pos id.
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final long COUNTDOWN_MS = 5000;
    private final Context context;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (posId == null || posId.startsWith("nofill")) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            TextView view = new TextView(context);
            view.setText("AD");
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(0xFF1565C0);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listener.onADPresent();
            listener.onADExposure();
            for (long left = COUNTDOWN_MS - 1000; left > 0; left -= 1000) {
                long tick = left;
                main.postDelayed(() -> listener.onADTick(tick), COUNTDOWN_MS - left);
            }
            main.postDelayed(listener::onADDismissed, COUNTDOWN_MS);
        });
    }

    /** The placeholder offers no download, so the listener is never asked. */
    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }
}
