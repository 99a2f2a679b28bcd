/*
 * Each test starts AppActivity, logs in, hands over the ad config and then calls requestPermission
 * and waits, so ads are ready before the calls under test. Ads answer on other threads, so the
 * helpers sleep in real time and idle the main looper between sleeps. The timeout case also moves
 * the shadow clock forward. Checks read GameLog and the splash, banner and native containers.
 */
package com.soldalin.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.norrovex.adbase.model.ErrorCode;
import com.soldalin.game.ui.web.AppJS;
import com.soldalin.game.ui.web.WebActivity;
import com.soldalin.mlzb.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The game's ad calls after consent, through the ad layer to the SDK stand-ins. The game's config is
 * taken once per process, so every test gives the same one.
 */
@RunWith(RobolectricTestRunner.class)
public class AppNativeAdsTest {

    /**
     * The reward list has two entries in order, csj then gdt, with rv_timeout 5.
     * runOutTheTotalTimeout advances the shadow clock by 5 s before the timeout error is expected.
     */
    private static final String CONFIG = "{\"splash\":[{\"adType\":\"gdt\",\"adId\":\"s1\"}],"
            + "\"rv\":[{\"adType\":\"csj\",\"adId\":\"nofill1\"},{\"adType\":\"gdt\",\"adId\":\"v2\"}],\"rv_timeout\":5,"
            + "\"native\":[{\"adType\":\"csj\",\"adId\":\"b1\"}],\"dialog\":[{\"adType\":\"gdt\",\"adId\":\"d1\"}]}";

    @Rule
    public GameLog log = new GameLog();

    /**
     * Kept so that a test can pause and resume the activity.
     */
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        AppNative.login("");
        AppNative.setAdConfigByCocos(CONFIG);
        // Consent comes after the config. ConsentTest shows the SDK builder stays null until this
        // call.
        AppNative.requestPermission("");
        answers();
    }

    /** Runs the main looper until the ad answers (the ids come from another thread). */
    private static void answers() throws InterruptedException {
        // 25 rounds of 20 ms give about half a second of real time. Each round runs whatever other
        // threads have posted to the main looper by then.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The timer's first tick, then 5 s pass before the SDK answers. */
    private static void runOutTheTotalTimeout() throws InterruptedException {
        Thread.sleep(200);
        // Runs only the head task of the main looper, not everything queued, before the clock is
        // moved.
        shadowOf(Looper.getMainLooper()).runOneTask();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        answers();
    }

    @Test
    public void pauseAndResumeReachTheGameWithTheQueuedResultAndBackLeavesOnlyAfterFinishGame() throws Exception {
        AppNative.showVideoAD("");
        answers();
        controller.pause();
        assertTrue(log.game().contains("window.AppNative.onPauseCallback()"));
        assertFalse(log.game().contains("videoAdCallback"));
        controller.resume();
        String game = log.game();
        // The result must appear after the last onResumeCallback, so it is sent on resume and not
        // while paused.
        assertTrue(game.indexOf("window.AppNative.videoAdCallback(true, true);") > game.lastIndexOf("onResumeCallback()"));

        // Back only reports onBackPress to the game; the activity stays until the game calls
        // finishGame.
        activity.onBackPressed();
        assertTrue(log.game().contains("window.AppNative.onBackPress()"));
        assertFalse(activity.isFinishing());
        AppNative.finishGame("");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashShowsInItsContainerThenLeavesAndNotForVip() throws Exception {
        ViewGroup splash = activity.findViewById(R.id.rlSplash);
        List<View> shown = new ArrayList<>();
        // Records every view ever added to the splash container, so the VIP case can show that
        // nothing was added, even briefly.
        splash.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shown.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // is_vip 1 gets no splash; is_vip 0 below does.
        AppNative.refreshUserInfo("{\"uuid\":\"u1\",\"is_vip\":1}");
        AppNative.showScreenAD("launch");
        answers();
        assertTrue(shown.isEmpty());

        AppNative.refreshUserInfo("{\"uuid\":\"u1\",\"is_vip\":0}");
        AppNative.showScreenAD("launch");
        answers();
        // on the screen for its countdown, then gone
        assertEquals("AD", ((TextView) splash.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, splash.getVisibility());
        // idleFor moves the looper's clock 5 s and runs what falls due, with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(0, splash.getChildCount());
    }

    @Test
    public void rewardVideoMovesPastAnIdWithNoAdAndEndsWithAnErrorAtTheTotalTimeout() throws Exception {
        AppNative.showVideoAD("");
        answers();
        AppNative.dataHandle();
        String game = log.game();
        assertTrue(game.contains("window.AppNative.videoAdLoadSuccessCallback(true, '');"));
        assertTrue(game.contains("window.AppNative.videoAdCallback(true, true);"));

        AppNative.showVideoAD("");
        runOutTheTotalTimeout();
        assertTrue(log.game().contains("window.AppNative.videoAdCallback(false, false,'" + ErrorCode.CODE_TIMEOUT_MSG + "');"));

        // a web page's video that ends the same way answers the page with fail
        AppNative.launchWeb("{\"url\":\"https://h5.example/a.html\"}");
        // The WebActivity that launchWeb opened is taken from the host. The AppJS object
        // registered on its web view is then called directly, as the page's script would call it.
        WebView page = ScreenHost.<WebActivity>open(activity).findViewById(R.id.webView);
        ((AppJS) shadowOf(page).getJavascriptInterface("AppJS")).showVideoAd("");
        runOutTheTotalTimeout();
        assertEquals("javascript:callBackAd('fail')", shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void bannerShowsInTheGameAndTellsItsHeight() throws Exception {
        AppNative.showBannerAD("{\"show\":true,\"sceneName\":\"home\"}");
        answers();
        assertTrue(log.game().contains("window.AppNative.bannerAdCallback(100);"));
        View banner = activity.findViewById(R.id.rlBanner);
        assertEquals("AD", ((TextView) ((ViewGroup) banner).getChildAt(0)).getText().toString());

        AppNative.showBannerAD("{\"show\":false}");
        // INVISIBLE rather than GONE, so the container keeps its space in the layout.
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void nativeAdDialogShowsItsAdAndTellsTheGameWhichButtonClosedIt() throws Exception {
        // The left button has clickClose false and the right has true. The game hears
        // handleShowNativeAd only for the button that closes the dialog.
        AppNative.showNativeAds("{\"showClose\":true,\"titleBar\":{\"title\":\"t\",\"content\":\"c\"},"
                + "\"leftButton\":{\"extraData\":\"stay\",\"clickClose\":false,\"text\":\"L\"},"
                + "\"rightButton\":{\"extraData\":\"getGold\",\"clickClose\":true,\"text\":\"R\"}}");
        answers();
        ViewGroup ad = activity.findViewById(R.id.rlNative);
        assertEquals("AD", ((TextView) ad.getChildAt(0)).getText().toString());
        activity.findViewById(R.id.flLeftBtn).performClick();
        assertFalse(log.game().contains("handleShowNativeAd"));
        activity.findViewById(R.id.flRightBtn).performClick();
        // The two calls arrive on adjacent lines in this order: the shadow mask off, then the
        // closing button's extraData.
        assertTrue(log.game().contains("window.AppNative.showShadowMask(false,122);\nwindow.AppNative.handleShowNativeAd('getGold');"));
        assertEquals(View.GONE, activity.findViewById(R.id.rlDialogAd).getVisibility());

        AppNative.showNativeAds("{\"titleBar\":{\"title\":\"t\"},\"rightButton\":{\"extraData\":\"ok\",\"clickClose\":true}}");
        // Closes the dialog from the game's side, and the argument comes back to the game as the
        // extraData.
        AppNative.closeNativeAdsDialog("Close");
        assertTrue(log.game().contains("window.AppNative.handleShowNativeAd('Close');"));
        assertEquals(View.GONE, activity.findViewById(R.id.rlDialogAd).getVisibility());
    }
}
