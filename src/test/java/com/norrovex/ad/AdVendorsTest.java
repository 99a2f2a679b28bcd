/*
 * Drives ad requests for both vendors, csj and gdt, through ADLoader and checks what a caller's
 * callbacks hear. Each test calls start with a JSON config, which resets the loader and applies
 * the config. It then makes requests through load, which turns the main looper until a success or
 * error arrives and waits a little longer so that any extra callback is recorded too. Recorder
 * keeps every answer in order, so equality on its lists checks both what came back and that it
 * came only once. One test skips ADLoader and gives CSJLoaderImpl SDK objects built from dynamic
 * proxies.
 */
package com.norrovex.ad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.norrovex.ad.csj.CSJLoaderImpl;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.soldalin.game.AdSdkInitializer;
import com.soldalin.mlzb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Each ad path from ADLoader through the vendor loaders to the SDK stand-ins, after the start the app
 * makes: AdSdkInitializer fills the builder and starts InitializeManager, then the game's config sets the
 * ids. A pos id starting with "nofill" gets no ad from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdVendorsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * JUnit makes a new instance per test method, so this is new per test; within a test, start
     * empties it before each vendor round, since the asserts read child 0.
     */
    private final FrameLayout container = new FrameLayout(activity);

    /** What a caller of one request hears. */
    private static class Recorder implements ADSplashCallback, ADInsertCallback, ADVideoCallback, ADBannerCallback {
        /**
         * In arrival order: "done" for a plain success, the reward flag for a video, and for an ad
         * with a view the ADEntry then a "WxH" size string, so index 1 holds the size.
         */
        final List<Object> successes = new ArrayList<>();
        /**
         * Codes only; the messages are dropped.
         */
        final List<Integer> errors = new ArrayList<>();

        @Override
        public void onSuccess() {
            successes.add("done");
        }

        @Override
        public void onSuccess(boolean rewarded) {
            successes.add(rewarded);
        }

        @Override
        public void onSuccess(ADEntry adEntry, int width, int height) {
            successes.add(adEntry);
            successes.add(width + "x" + height);
        }

        @Override
        public void onError(int code, String msg) {
            errors.add(code);
        }

        /**
         * Logs are ignored; no assertion reads them.
         */
        @Override
        public void printLog(LogEntry logEntry) {
        }

        @Override
        public boolean abortAD(AdParamsBuilder builder) {
            return false;
        }
    }

    /** A new process: the ad SDKs started as App starts them, then the game's ad config. */
    private void start(String config) throws Exception {
        // Nulls the static instance field through reflection, so the getInstance calls below build
        // a new loader rather than the one an earlier start configured.
        Field loader = ADLoader.class.getDeclaredField("instance");
        loader.setAccessible(true);
        loader.set(null, null);
        // Registers the vendor loaders the way the app does, from an empty builder.
        new AdSdkInitializer().init(app, new ADSDKBuilder.Builder());
        // Parsed with Gson and applied as if the game had fetched this config.
        ADLoader.getInstance().setStratifiedStrategy(app, new Gson().fromJson(config, ADStratifiedModel.class));
        container.removeAllViews();
        // Runs what init and the config posted to the main looper before any request is made.
        shadowOf(getMainLooper()).idle();
    }

    private Recorder load(ADType type) throws InterruptedException {
        // The usual case: one ad type whose views go into the shared container.
        return load(AdParamsBuilder.createAdType(activity, type).setContainer(container));
    }

    /** Ids are fetched on another thread, so the main looper runs until the request is answered. */
    private Recorder load(AdParamsBuilder params) throws InterruptedException {
        Recorder recorder = new Recorder();
        ADLoader.getInstance().loadADAsync(params, recorder);
        // At most 300 turns of 10 ms, about 3 s, leaving as soon as either list is non-empty.
        for (int i = 0; i < 300 && recorder.successes.isEmpty() && recorder.errors.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // The extra wait catches a callback that follows the first, such as a second success or an
        // error after a success, which the exact-list asserts would then fail on.
        Thread.sleep(50);
        shadowOf(getMainLooper()).idle();
        return recorder;
    }

    /**
     * For each vendor the splash view appears, success comes only when its 5000 ms countdown ends,
     * and a no-fill id ends at once with one error.
     */
    @Test
    public void splashEndsOnSuccessAfterItsCountdownAndAtOnceOnNoFill() throws Exception {
        for (String vendor : new String[]{"csj", "gdt"}) {
            start("{\"splash\":[{\"adType\":\"" + vendor + "\",\"adId\":\"s1\"}]}");
            Recorder shown = new Recorder();
            // Called directly rather than through load, since load would wait for a success that
            // only comes after the countdown.
            ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(activity, ADType.SPLASH).setContainer(container), shown);
            // Waits instead for the splash view to be added to the container.
            for (int i = 0; i < 300 && container.getChildCount() == 0; i++) {
                Thread.sleep(10);
                shadowOf(getMainLooper()).idle();
            }
            assertEquals("AD", ((TextView) container.getChildAt(0)).getText().toString());
            // 4900 ms of looper time gives no success yet; the next 100 ms reaches 5000 ms and
            // brings exactly one "done".
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4900));
            assertTrue(shown.successes.isEmpty());
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(List.of("done"), shown.successes);

            start("{\"splash\":[{\"adType\":\"" + vendor + "\",\"adId\":\"nofill1\"}]}");
            Recorder noFill = load(ADType.SPLASH);
            assertTrue(noFill.successes.isEmpty());
            // One error carrying each vendor's own code: 20001 for csj, 5004 for gdt.
            assertEquals(List.of(vendor.equals("csj") ? 20001 : 5004), noFill.errors);
        }
    }

    /**
     * A shown reward video answers success with true and no error, for both vendors.
     */
    @Test
    public void rewardVideoIsShownWithTheRewardFlag() throws Exception {
        for (String vendor : new String[]{"csj", "gdt"}) {
            start("{\"rv\":[{\"adType\":\"" + vendor + "\",\"adId\":\"v1\"}]}");
            Recorder video = load(ADType.REWARD_VIDEO);
            assertEquals(List.of(true), video.successes);
            assertTrue(video.errors.isEmpty());
        }
    }

    /**
     * Three cases: a no-fill id falls through to the next vendor's id, a load that outlasts the
     * total timeout ends with one timeout error, and preloads move on in each round.
     */
    @Test
    public void rewardVideoRetriesTheNextIdAndEndsOnceAtTheTotalTimeout() throws Exception {
        start("{\"rv\":[{\"adType\":\"csj\",\"adId\":\"nofill1\"},{\"adType\":\"gdt\",\"adId\":\"v2\",\"style\":\"1\"}],"
                + "\"rv_timeout\":5}");
        // The csj id gets no ad, so gdt's v2 is tried, and the single answer is a rewarded
        // success.
        Recorder retried = load(AdParamsBuilder.createAdType(activity, ADType.REWARD_VIDEO).setTotalTimeout(5));
        assertEquals(List.of(true), retried.successes);
        assertTrue(retried.errors.isEmpty());

        start("{\"rv\":[{\"adType\":\"csj\",\"adId\":\"v1\"}],\"rv_timeout\":5}");
        Recorder late = new Recorder();
        ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(activity, ADType.REWARD_VIDEO).setTotalTimeout(5), late);
        Thread.sleep(200);
        // The timer starts; the id is back from the other thread, but the SDK answers only after 5 s.
        shadowOf(getMainLooper()).runOneTask();
        // Moves the clock to the 5 s total timeout; the loop below lets the timer fire, and the
        // asserts require that only one CODE_TIMEOUT reaches the caller.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(List.of(ErrorCode.CODE_TIMEOUT), late.errors);
        assertTrue(late.successes.isEmpty());

        // a preload moves past an id with no ad in every round, not only the first
        start("{\"rv\":[{\"adType\":\"csj\",\"adId\":\"nofill1\"},{\"adType\":\"csj\",\"adId\":\"v1\"}],\"rv_cache\":1}");
        // A reward-video preload answers success with false, and both rounds must do so.
        for (int round = 0; round < 2; round++) assertEquals(List.of(false), load(ADType.PRELOAD_REWARD_VIDEO).successes);
    }

    /** The SDK's side of a call, answered by handler. */
    private static <T> T sdk(Class<T> type, InvocationHandler handler) {
        // Methods the handler does not answer get null back, which works only for void or object
        // returns; a primitive return type would throw.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }

    /**
     * Calls CSJLoaderImpl directly, with no ids or looper, so every callback here arrives
     * synchronously before the asserts.
     */
    @Test
    public void csjGrantsNoRewardThatVerificationRefusesAndShowsADialogBannerThatRendersAtOnce() throws Exception {
        // A reward video whose show runs its listener through show, completion, a refused reward
        // verification and close, in that order.
        TTRewardVideoAd refused = new TTRewardVideoAd() {
            private RewardAdInteractionListener listener;

            @Override
            public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
                this.listener = listener;
            }

            @Override
            public void showRewardVideoAd(Activity activity) {
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onRewardVerify(false, 1, "", 0, null);
                listener.onAdClose();
            }
        };
        TextView adView = new TextView(activity);
        // Holds the listener set on the express ad so render can answer through it; the array lets
        // the lambda assign it.
        TTNativeExpressAd.ExpressAdInteractionListener[] rendering = new TTNativeExpressAd.ExpressAdInteractionListener[1];
        TTNativeExpressAd express = sdk(TTNativeExpressAd.class, (ad, method, args) -> {
            if (method.getName().equals("setExpressInteractionListener")) rendering[0] = (TTNativeExpressAd.ExpressAdInteractionListener) args[0];
            // Render succeeds at once with a 300 by 200 view, but only if the listener was set
            // first.
            if (method.getName().equals("render") && rendering[0] != null) rendering[0].onRenderSuccess(adView, 300, 200);
            return null;
        });
        // Only the SDK's native object is replaced: loadRewardVideoAd answers with refused, and
        // any other load call is treated as an express-ad load answered with the single express
        // ad.
        CSJLoaderImpl csj = new CSJLoaderImpl() {
            @Override
            public TTAdNative getTTAdNative() {
                return sdk(TTAdNative.class, (sdk, method, args) -> {
                    if (method.getName().equals("loadRewardVideoAd")) ((TTAdNative.RewardVideoAdListener) args[1]).onRewardVideoAdLoad(refused);
                    else ((TTAdNative.NativeExpressAdListener) args[1]).onNativeExpressAdLoad(List.of(express));
                    return null;
                });
            }
        };
        Recorder direct = new Recorder();
        csj.loadAD(AdParamsBuilder.createAdType(activity, ADType.REWARD_VIDEO), "v1", direct);
        // Despite the completed video, the refused verification gives false.
        assertEquals(List.of(false), direct.successes);
        csj.loadAD(AdParamsBuilder.createAdType(activity, ADType.PRELOAD_REWARD_VIDEO), "v1", new Recorder());
        Recorder cached = new Recorder();
        // Render after preload uses the cached ad, and the refusal still gives false.
        csj.loadAD(AdParamsBuilder.createAdType(activity, ADType.RENDER_REWARD_VIDEO), "v1", cached);
        assertEquals(List.of(false), cached.successes);

        Recorder dialog = new Recorder();
        // A dialog banner with style "0" adds the rendered view itself and reports the render's
        // size as the second success entry.
        csj.loadAD(AdParamsBuilder.createAdType(activity, ADType.DIALOG_BANNER).setContainer(container)
                .setADVendorEntry(new ADVendorEntry(ADVendorType.CSJ, "d1", "0")), "d1", dialog);
        assertSame(adView, container.getChildAt(0));
        assertEquals("300x200", dialog.successes.get(1));
    }

    /**
     * For each vendor, preloads fill the cache and renders use it; after the loop the gdt dialog's
     * close wrapper is checked.
     */
    @Test
    public void rewardVideoAndDialogPreloadThenRenderFromCache() throws Exception {
        for (String vendor : new String[]{"csj", "gdt"}) {
            start("{\"rv\":[{\"adType\":\"" + vendor + "\",\"adId\":\"v1\"}],\"rv_cache\":1,"
                    + "\"dialog\":[{\"adType\":\"" + vendor + "\",\"adId\":\"d1\"}],\"dialog_cache\":1,\"gdt_dialog_close\":1}");
            // The preload answers false; the render below answers true.
            assertEquals(List.of(false), load(ADType.PRELOAD_REWARD_VIDEO).successes);
            Recorder video = new Recorder();
            ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(activity, ADType.RENDER_REWARD_VIDEO), video);
            // One main-looper turn: the cached video shows without another load.
            shadowOf(getMainLooper()).runOneTask();
            assertEquals(List.of(true), video.successes);

            Object preloaded = load(AdParamsBuilder.createAdType(activity, ADType.PRELOAD_DIALOG)).successes.get(0);
            // csj's ADEntry holds the ad itself and gdt's a list whose first element is the ad, so
            // both sides compare the same object.
            Object cachedAd = vendor.equals("csj") ? ((ADEntry) preloaded).getAdView() : ((List<?>) ((ADEntry) preloaded).getAdView()).get(0);
            Recorder dialog = load(ADType.RENDER_DIALOG);
            // Same object, not an equal one: the render must hand back exactly what was preloaded.
            assertSame(cachedAd, ((ADEntry) dialog.successes.get(0)).getAdView());
            assertTrue(dialog.errors.isEmpty());
        }
        // GDT's dialog comes in a wrapper with a close button, as the config asks.
        ViewGroup content = container.findViewById(R.id.rlContent);
        // The lookups find gdt's views because gdt is the loop's last vendor and nothing has
        // cleared the container since.
        assertEquals(1, content.getChildCount());
        container.findViewById(R.id.closeBtn).performClick();
        assertEquals(0, content.getChildCount());
        // and so does its dialog banner loaded at once
        container.removeAllViews();
        load(ADType.DIALOG_BANNER);
        assertEquals(1, ((ViewGroup) container.findViewById(R.id.rlContent)).getChildCount());
    }

    /**
     * Banners for both vendors report a 640x100 size and put their view into the container; an
     * insert screen then answers one "done".
     */
    @Test
    public void bannerReportsItsSizeAndInsertScreenIsShown() throws Exception {
        for (String vendor : new String[]{"csj", "gdt"}) {
            start("{\"native\":[{\"adType\":\"" + vendor + "\",\"adId\":\"b1\"}],\"pop\":[{\"adType\":\"" + vendor + "\",\"adId\":\"i1\"}]}");
            Recorder banner = load(ADType.BANNER);
            assertEquals("640x100", banner.successes.get(1));
            assertEquals("AD", ((TextView) container.getChildAt(0)).getText().toString());
            assertEquals(List.of("done"), load(ADType.INSERT_SCREEN).successes);
        }
    }

    /**
     * gdt has no offer wall here: one CODE_NOT_SUPPORT and no success.
     */
    @Test
    public void gdtOfferWallAnswersNotSupport() throws Exception {
        start("{\"offerwall\":[{\"adType\":\"gdt\",\"adId\":\"o1\"}]}");
        Recorder offerWall = load(ADType.OFFERWALL_BANNER);
        assertTrue(offerWall.successes.isEmpty());
        assertEquals(List.of(ErrorCode.CODE_NOT_SUPPORT), offerWall.errors);
    }

    /**
     * popDialog for each vendor skips its nofill1 id and shows p1; then csj's offer wall is
     * preloaded and rendered from the cache.
     */
    @Test
    public void insertPopMovesPastNoAdAndCsjOfferWallRendersWhatItPreloaded() throws Exception {
        for (String vendor : new String[]{"csj", "gdt"}) {
            start("{\"popDialog\":[{\"adType\":\"" + vendor + "\",\"adId\":\"nofill1\"},{\"adType\":\"" + vendor + "\",\"adId\":\"p1\"}]}");
            assertEquals(List.of("done"), load(ADType.INSERT_POP).successes);
        }
        start("{\"offerwall\":[{\"adType\":\"csj\",\"adId\":\"o1\"}]}");
        Object preloaded = ((ADEntry) load(ADType.PRELOAD_OFFERWALL_BANNER).successes.get(0)).getAdView();
        Recorder offerWall = load(ADType.RENDER_OFFERWALL_BANNER);
        assertSame(preloaded, ((ADEntry) offerWall.successes.get(0)).getAdView());
        // The rendered offer wall is the only view in the container, which start emptied.
        assertEquals(1, container.getChildCount());
    }
}
