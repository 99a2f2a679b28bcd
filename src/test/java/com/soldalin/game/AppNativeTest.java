/*
 * Starts StubServer once for the class and a fresh, logged-in AppActivity for each test. Each test
 * then drives device info, session, ad config, search page, keyboards and the editor page through
 * AppNative's static calls. Network work returns on another thread, so until polls a condition in
 * real time while idling the main looper. Results are read from GameLog, from the views and from
 * the singletons holding session and history.
 */
package com.soldalin.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovex.adbase.helper.HelperManager;
import com.soldalin.game.support.UserSession;
import com.soldalin.game.ui.keyboard.EditorPageActivity;
import com.soldalin.game.ui.search.SearchHistoryManager;
import com.soldalin.game.util.DeviceInfoManager;
import com.soldalin.mlzb.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * The game's calls that need no ad SDK, each made as the game makes it: AppNative over the running
 * AppActivity, with the stub server behind the search page and the barrage colours.
 */
@RunWith(RobolectricTestRunner.class)
public class AppNativeTest {

    @Rule
    public GameLog log = new GameLog();

    private AppActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AppNative.login("");
    }

    /** Runs the main looper until the answer from another thread (network) is in. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 s. The loop stops early once the condition holds, and
        // the assert after it fails the test if it never does.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Joins the tags' texts in view order, each followed by a comma, so two tags read as "a,b,".
     */
    private String history() {
        ViewGroup tags = activity.findViewById(R.id.flHistory);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < tags.getChildCount(); i++) out.append(((TextView) tags.getChildAt(i)).getText()).append(',');
        return out.toString();
    }

    @Test
    public void deviceInfoAndImeiReachTheGame() {
        AppNative.getDeviceId("");
        AppNative.setIMEI();
        // The same id is expected both as the first argument of the device info and as the mac
        // field of setIMEI.
        String id = DeviceInfoManager.getInstance().getDeviceId();
        String game = log.game();
        assertTrue(game.contains("getDeviceInfoCallback('" + id + "','{\"androidSDKVersion\":35"));
        assertTrue(game.contains("\"isCutout\":false") && game.contains("\"sw\":320,\"sh\":470}');"));
        assertTrue(game.contains("setIMEI('{\"imei\":\"\",\"mac\":\"" + id + "\",\"deviceDetailInfo\":{"));
    }

    @Test
    public void sessionFromTheGameIsKeptAndHandedToTheAdLayer() {
        AppNative.refreshUserInfo("{\"uuid\":\"u1\",\"nickname\":\"n%20ick\",\"token\":\"tok\",\"create_time\":\"123\"}");
        AppNative.refreshAppCidInfo("{\"data\":{\"cid\":\"c9\",\"at\":\"a1\",\"st\":\"s1\"}}");
        // Input that is not JSON is dropped: the cid is still c9 below.
        AppNative.refreshAppCidInfo("not json");
        AppNative.pushAtst("{\"at\":\"A\",\"st\":\"S\"}");
        // An empty pushAtst keeps the earlier at and st, as the S below shows.
        AppNative.pushAtst("");
        AppNative.setQiniuToken("{\"token\":\"q1\"}");
        AppNative.setAppLogCid("c77");

        UserSession session = UserSession.getInstance();
        assertEquals("n ick", session.getUser().nickname);
        assertEquals("c9", session.getCidInfo().cid);
        assertEquals("S", session.getAtst().st);
        assertEquals("q1", session.getQiniuToken().token);
        // The ad layer's map takes uid, ct and token from the user, and cid, at and st from the
        // cid call, not pushAtst's S.
        Map<String, String> adUser = HelperManager.getInstance().getUserInfo();
        assertEquals("u1 123 tok c9 a1 s1", String.join(" ", adUser.get("uid"), adUser.get("ct"),
                adUser.get("token"), adUser.get("cid"), adUser.get("at"), adUser.get("st")));
        AppNative.getDeviceId("");
        // setAppLogCid's value shows up as the cid in the next device info answer.
        assertTrue(log.game().contains("\"cid\":\"c77\""));
    }

    @Test
    public void adConfigIsTakenOnceAndItsAdCloseSwitchAnswersVideosAtOnce() {
        // Bad JSON does not use up the one-time config. The second call is taken, and the third,
        // with ad_close 0, is ignored, since isAdClose stays true.
        AppNative.setAdConfigByCocos("not json");
        AppNative.setAdConfigByCocos("{\"ad_close\":1,\"native\":[{\"adType\":\"csj\",\"adId\":\"b1\"}]}");
        AppNative.setAdConfigByCocos("{\"ad_close\":0}");
        assertTrue(activity.isAdClose());

        AppNative.showVideoAD("");
        AppNative.showBannerAD("{\"show\":true}");
        // With ad_close on, the video answers success at once and the banner container gets no
        // child.
        assertTrue(log.game().contains("window.AppNative.videoAdCallback(true, true);"));
        assertEquals(0, ((ViewGroup) view(R.id.rlBanner)).getChildCount());
    }

    @Test
    public void searchPageFindsKeepsHistoryAndHandsAPickedResultToTheGame() throws Exception {
        AppNative.launchSearchPage("");
        ViewGroup hotTags = activity.findViewById(R.id.flHotTags);
        // The hot tags come from StubServer; waiting for ten of them is how the test knows the
        // fetch came back.
        until(() -> hotTags.getChildCount() == 10);
        assertEquals(View.VISIBLE, view(R.id.rlSearchPage).getVisibility());
        assertEquals(View.GONE, view(R.id.llHistory).getVisibility());

        // a hot tag, then typed words (an empty one is refused), each searched once its answer is in
        ViewGroup results = activity.findViewById(R.id.llResult);
        hotTags.getChildAt(5).performClick();
        until(() -> results.getChildCount() == 1);
        EditText word = activity.findViewById(R.id.etSearch);
        // The blank entry is refused, so the 10 results of 壁纸 stay. Only the two real words enter
        // history, newest first.
        for (String typed : new String[]{"壁纸", "  ", "星空"}) {
            word.setText(typed);
            view(R.id.tvSearch).performClick();
            until(() -> results.getChildCount() == (typed.equals("星空") ? 1 : 10));
        }
        assertEquals("星空,壁纸,", history());
        assertEquals("#星空壁纸", ((TextView) results.getChildAt(0).findViewById(R.id.tvName)).getText().toString());

        results.getChildAt(0).performClick();
        // Picking a result hides the search page and tells the game to open that result. The
        // arguments come from StubServer's answer.
        assertTrue(log.game().contains("window.AppNative.openDetailPage('103', 'topic', 'search');"));
        assertEquals(View.GONE, view(R.id.rlSearchPage).getVisibility());
        // backSearchPage shows the page again with the same single result still listed.
        AppNative.backSearchPage("");
        assertTrue(log.game().contains("window.AppNative.backSearchPageCallback();"));
        assertEquals(View.VISIBLE, view(R.id.rlSearchPage).getVisibility());
        assertEquals(1, results.getChildCount());

        // clearing asks first, in the two-button dialog
        view(R.id.tvClearHistory).performClick();
        // The clear button opens the two-button dialog, and its right button confirms. The game
        // hears this as handleShowNativeAd with deleteHistory.
        view(R.id.flRightBtn).performClick();
        assertTrue(log.game().contains("window.AppNative.handleShowNativeAd('deleteHistory');"));
        assertTrue(SearchHistoryManager.getInstance().getHistory().isEmpty());
        assertEquals(View.GONE, view(R.id.llHistory).getVisibility());

        // hideSearchPage clears isSearchPageShowed. After a relaunch, closeSearchPage hides the
        // page and empties its result list.
        AppNative.hideSearchPage("");
        assertFalse(activity.isSearchPageShowed);
        AppNative.launchSearchPage("");
        AppNative.closeSearchPage();
        assertEquals(View.GONE, view(R.id.rlSearchPage).getVisibility());
        assertEquals(0, results.getChildCount());
    }

    @Test
    public void barrageKeyboardRefusesEmptyAndOverLimitTextAndSendsThePickedColour() throws Exception {
        AppNative.launchKeyboard("{\"keyboard\":\"barrage\",\"limit\":5}");
        RecyclerView colours = activity.findViewById(R.id.rvColors);
        // The eight colours load from StubServer, so their count is awaited before anything is
        // typed.
        until(() -> colours.getAdapter().getItemCount() == 8);
        View sure = view(R.id.tvBarrageSure);
        EditText text = activity.findViewById(R.id.etBarrageContent);
        text.setText("   ");
        // Gives the text change 400 ms of real time, with the looper running, before the confirm.
        log.gameAfter(400);
        sure.performClick();
        assertEquals(activity.getString(R.string.tip_text_barrage_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(R.id.rlBarrageKeyboard).getVisibility());

        text.setText("toolongtext");
        log.gameAfter(400);
        // Text over the limit of 5 shows a toast while typing, and only the first 5 characters are
        // sent, as "toolo" in the callback shows.
        assertEquals(activity.getString(R.string.tip_text_over_limit), ShadowToast.getTextOfLatestToast());
        // Measured and laid out by hand so that the RecyclerView creates item views that can be
        // clicked; #FFB33C is the colour expected for the third item.
        colours.measure(0, 0);
        colours.layout(0, 0, 1000, 100);
        colours.getChildAt(2).performClick();
        sure.performClick();
        assertTrue(log.game().contains("launchKeyboardCallback('{\"keyboard\":\"barrage\",\"hint\":\"请输入内容\","
                + "\"content\":\"toolo\",\"bgColor\":\"#FFB33C\""));
        assertEquals(View.INVISIBLE, view(R.id.rlBarrageKeyboard).getVisibility());

        // confirmed at once after typing
        AppNative.launchKeyboard("{\"keyboard\":\"barrage\",\"limit\":5}");
        text.setText("hi");
        sure.performClick();
        assertTrue(log.game().contains("\"content\":\"hi\""));

        // the game closes an open keyboard from its own thread
        AppNative.launchKeyboard("{\"keyboard\":\"common\",\"content\":\"abc\"}");
        // The thread is joined before the log is read. The answer then carries close true and the
        // defaults: #000000, type text, limit 500 and maxLine -1.
        Thread gl = new Thread(() -> AppNative.onBackClose(""));
        gl.start();
        gl.join();
        assertTrue(log.game().contains("\"content\":\"abc\",\"bgColor\":\"#000000\",\"type\":\"text\",\"limit\":500,"
                + "\"maxLine\":-1,\"singleLine\":false,\"close\":true}');"));
        assertEquals(View.INVISIBLE, view(R.id.rlCommKeyboard).getVisibility());
    }

    @Test
    public void editorPageAnswersTheGameFromAFullScreenPage() {
        AppNative.launchKeyboard("{\"keyboard\":\"editorPage\",\"limit\":10,\"content\":\"pre%20set\"}");
        // editorPage starts EditorPageActivity instead of showing a panel, and the test builds
        // that activity itself from the started Intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorPageActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<EditorPageActivity> page = Robolectric.buildActivity(EditorPageActivity.class, started).setup();
        EditText text = page.get().findViewById(R.id.etEditorContent);
        // The preset content arrives URL-encoded and the page shows it decoded.
        assertEquals("pre set", text.getText().toString());

        text.setText("hello world");
        page.get().findViewById(R.id.titleRight).performClick();
        // With limit 10, "hello world" is cut to "hello worl" and sent URL-encoded, with close
        // false.
        assertTrue(log.game().contains("\"content\":\"hello%20worl\""));
        assertTrue(log.game().contains("\"close\":false}');"));
        assertTrue(page.get().isFinishing());
    }
}
