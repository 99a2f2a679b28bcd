// Stand-in for the CSJ ad SDK's TTAdSdk: loads answer after a main-looper post with placeholder ads ("AD"), "no ad" for a nofill* code id;
// a splash runs out after its 5 s countdown.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public final class TTAdSdk {
    private static final int NO_AD = 20001;
    private static final long SPLASH_MS = 5000;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public String getSDKVersion() {
            // A fixed text, where the real manager reports the SDK's version.
            return "stand-in";
        }

        @Override
        public TTAdNative createAdNative(Context context) {
            return new AdNative(context);
        }
    };

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        post(() -> {
            if (config.appId == null || config.appId.isEmpty()) callback.fail(4000, "app id is empty");
            else callback.success();
        });
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static final class AdNative implements TTAdNative {
        private final Context context;

        AdNative(Context context) {
            this.context = context;
        }

        /** After a post: "no ad" for a nofill code id, else the load. */
        private void answer(AdSlot slot, BiConsumer<Integer, String> onError, Runnable load) {
            post(() -> {
                // Whether a load fills depends only on the code id here, where the real SDK
                // answers from its ad server.
                if (slot.codeId == null || slot.codeId.startsWith("nofill")) onError.accept(NO_AD, "no ad");
                else load.run();
            });
        }

        private View placeholder(int width, int height) {
            TextView view = new TextView(context);
            view.setText("AD");
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(0xFFE65100);
            view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            return view;
        }

        private void loadExpress(AdSlot slot, NativeExpressAdListener listener) {
            answer(slot, listener::onError, () -> {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.adCount); i++) ads.add(new ExpressAd(slot));
                listener.onNativeExpressAdLoad(ads);
            });
        }

        @Override
        public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            loadExpress(slot, listener);
        }

        @Override
        public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            loadExpress(slot, listener);
        }

        @Override
        public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            loadExpress(slot, listener);
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
            answer(slot, listener::onError, () -> {
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd() {
                    private FullScreenVideoAdInteractionListener shown;

                    @Override
                    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
                        shown = listener;
                    }

                    @Override
                    public void showFullScreenVideoAd(Activity activity) {
                        // The activity is ignored and no video plays: the listener hears show,
                        // complete and close at once, where the real SDK plays the video in its
                        // own activity.
                        post(() -> {
                            shown.onAdShow();
                            shown.onVideoComplete();
                            shown.onAdClose();
                        });
                    }
                };
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            });
        }

        @Override
        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
            answer(slot, listener::onError, () -> {
                TTRewardVideoAd ad = new TTRewardVideoAd() {
                    private RewardAdInteractionListener shown;

                    @Override
                    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
                        shown = listener;
                    }

                    @Override
                    public void showRewardVideoAd(Activity activity) {
                        post(() -> {
                            shown.onAdShow();
                            shown.onVideoComplete();
                            // The reward is always verified with the slot's name and amount, with
                            // no video watched.
                            shown.onRewardVerify(true, slot.rewardAmount, slot.rewardName, 0, null);
                            shown.onAdClose();
                        });
                    }
                };
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            });
        }

        @Override
        public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
            answer(slot, listener::onError, () -> listener.onSplashAdLoad(new TTSplashAd() {
                private final View view = placeholder(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                @Override
                public View getSplashView() {
                    return view;
                }

                /** The splash shows once it has a listener, then runs out after its 5 s countdown. */
                @Override
                public void setSplashInteractionListener(AdInteractionListener listener) {
                    post(() -> listener.onAdShow(view, 0));
                    new Handler(Looper.getMainLooper()).postDelayed(listener::onAdTimeOver, SPLASH_MS);
                }
            }));
        }

        /** Renders by reporting its placeholder at the accepted size; shown as a popup, it shows and is dismissed. */
        private final class ExpressAd implements TTNativeExpressAd {
            private final AdSlot slot;
            private final View view;
            private ExpressAdInteractionListener listener;

            ExpressAd(AdSlot slot) {
                this.slot = slot;
                this.view = placeholder(slot.width > 0 ? (int) slot.width : ViewGroup.LayoutParams.MATCH_PARENT,
                        slot.height > 0 ? (int) slot.height : ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            @Override
            public void render() {
                // Rendering succeeds at once with the placeholder and reports the slot's accepted
                // size, even when it is zero, where the real ad renders its creative.
                post(() -> {
                    if (listener != null) listener.onRenderSuccess(view, slot.width, slot.height);
                });
            }

            @Override
            public void destroy() {
                listener = null;
            }

            /**
             * The slide interval is ignored, and the placeholder never rotates.
             */
            @Override
            public void setSlideIntervalTime(int intervalMillis) {
            }

            @Override
            public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
                this.listener = listener;
            }

            /** The placeholder has no dislike button, so the callback is never called. */
            @Override
            public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
            }

            @Override
            public void showInteractionExpressAd(Activity activity) {
                post(() -> {
                    if (listener == null) return;
                    listener.onAdShow(view, 0);
                    // The popup is dismissed right after it shows, and no window is opened.
                    if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss();
                });
            }
        }
    }
}
