/*
 * Tests WebActivity both as the game opens it through AppNative and as page JavaScript drives it
 * through the bridge exposed as AppJS. launch starts the page from the game and keeps its
 * controller and activity, and page looks up an annotated bridge method by name and runs it on a
 * single worker thread, waiting until it ends. Results are read from the shadow WebView's last
 * loaded URL or evaluated script, from toasts and dialogs, and from the lines the GameLog rule
 * records as sent to the game. Native graphics mode lets bitmaps really decode for the gallery and
 * save checks.
 */
package com.soldalin.game.ui.web;

import static com.soldalin.game.ScreenHost.open;
import static com.soldalin.game.ScreenHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldalin.game.AppActivity;
import com.soldalin.game.AppNative;
import com.soldalin.game.GameLog;
import com.soldalin.game.ScreenHost;
import com.soldalin.game.app.LinkUrls;
import com.soldalin.game.model.UserInfo;
import com.soldalin.game.support.UserSession;
import com.soldalin.mlzb.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;


/** The web page from the game's calls, and the page's bridge as its JavaScript calls it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebActivityTest {

    @Rule
    public GameLog log = new GameLog();

    private final ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
    /**
     * One thread serves every bridge call in a test, so calls arrive in order and off the main
     * thread.
     */
    private final ExecutorService bridgeThread = Executors.newSingleThreadExecutor();
    /**
     * The controller is kept so a test can drive the page's lifecycle, as the share test does
     * after another activity is started.
     */
    private ActivityController<? extends Activity> page;
    private WebActivity web;

    private WebActivity launch(String json) throws Exception {
        AppNative.launchWeb(json);
        page = ScreenHost.show(game.get());
        web = (WebActivity) page.get();
        return web;
    }

    private WebView webView() {
        return web.findViewById(R.id.webView);
    }

    private String lastScript() {
        return shadowOf(webView()).getLastEvaluatedJavascript();
    }

    /** What the page's JavaScript does: calls a method exposed as window.AppJS, on the WebView's bridge thread. */
    private void page(String name, Object... args) throws Exception {
        // Only methods marked @JavascriptInterface count, since those are the only ones the page
        // can call.
        Object bridge = shadowOf(webView()).getJavascriptInterface("AppJS");
        Method exposed = null;
        // If several methods share the name, the last annotated one found is used.
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)) exposed = method;
        }
        assertNotNull(name + " is not exposed to the page", exposed);
        Method method = exposed;
        // Errors thrown by invoke are kept in the Future; done.get rethrows them as
        // ExecutionException, so a failing bridge method fails the test.
        Future<?> done = bridgeThread.submit(() -> method.invoke(bridge, args));
        until(done::isDone);
        done.get();
    }

    private static void tapFirstItem(Dialog dialog) {
        RecyclerView items = dialog.findViewById(R.id.rlView);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void aPageShowsInItsModeAndBackLeavesItForTheGame() throws Exception {
        // showTitle false and fullScreen true must leave no title bar and set the
        // layout-fullscreen flag.
        launch("{\"url\":\"https://h5.example/a.html\",\"showTitle\":false,\"fullScreen\":true}");
        game.pause();
        assertEquals("https://h5.example/a.html", shadowOf(webView()).getLastLoadedUrl());
        assertNull(web.findViewById(R.id.titleBack));
        assertTrue((web.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);

        // Two history entries make the first back press go back inside the page instead of closing
        // it.
        shadowOf(webView()).pushEntryToHistory("https://h5.example/a.html");
        shadowOf(webView()).pushEntryToHistory("https://h5.example/b.html");
        web.onBackPressed();
        assertEquals(1, shadowOf(webView()).getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
        // The last loaded URL is still a.html, so leaving loaded nothing else.
        assertEquals("https://h5.example/a.html", shadowOf(webView()).getLastLoadedUrl());
        game.resume();
        assertTrue(log.game().contains("window.AppNative.launchWebCallback(1);"));

        // The app loads its own LinkUrls terms address instead of the given URL, and this page has
        // a title bar.
        AppNative.launchWebMethod("https://x.example/termsOfService.html", true, false, false);
        web = open(game.get());
        assertEquals(LinkUrls.termsOfServiceUrl, shadowOf(webView()).getLastLoadedUrl());
        assertNotNull(web.findViewById(R.id.titleBack));
    }

    @Test
    public void onTheTaskPagesBackIsLeftToThePage() throws Exception {
        // On these two task hosts, back is passed to the page by loading a javascript: URL, and
        // the activity stays open.
        for (String url : new String[]{"https://sk1.ygj.example/t.html", "https://m.liwaishenghuo.example/t.html"}) {
            launch("{\"url\":\"" + url + "\"}");
            web.onBackPressed();
            assertFalse(web.isFinishing());
            assertEquals("javascript:window.AppNative.onBackPress()", shadowOf(webView()).getLastLoadedUrl());
        }
    }

    @Test
    public void thePageClosesItselfAndTellsTheGame() throws Exception {
        UserInfo user = new UserInfo();
        user.account = "player22";
        UserSession.getInstance().setUser(user);
        launch("{\"url\":\"https://h5.example/a.html\"}");
        // getUserInfo answers by evaluating userInfoCallback with the user as URL-encoded JSON,
        // which must contain the encoded account field.
        page("getUserInfo", "");
        assertTrue(lastScript(), lastScript().startsWith("javascript:userInfoCallback('%7B")
                && lastScript().contains("%22account%22%3A%22player22%22"));
        // After needRefresh, finish closes the page and the game log shows
        // refreshVipAndGoldCallBack.
        page("needRefresh");
        page("finish");
        assertTrue(web.isFinishing());
        assertTrue(log.game().contains("window.AppNative.refreshVipAndGoldCallBack();"));

        launch("{\"url\":\"https://h5.example/a.html\"}");
        game.pause();
        // toTaskPage closes the page, and the game gets the task center callback once it resumes.
        page("toTaskPage", 0);
        assertTrue(web.isFinishing());
        game.resume();
        assertTrue(log.game().contains("window.AppNative.skipTaskCenterCallBack();"));

        launch("{\"url\":\"https://h5.example/a.html\"}");
        page("goHome");
        assertTrue(web.isFinishing() && log.game().contains("window.AppNative.goHome();"));
        launch("{\"url\":\"https://h5.example/a.html\"}");
        page("hidePage", 2);
        assertTrue(web.isFinishing());
    }

    @Test
    public void picturesComeFromTheGalleryAtTheAskedSizeAndGoToTheAlbum() throws Exception {
        ScreenHost.albumWithAPhoto();
        launch("{\"url\":\"https://h5.example/a.html\"}");
        // The two numbers are the requested width and height; the picked photo must come back at
        // exactly 300x200.
        page("launchGallery", 300, 200);
        Activity gallery = open(web);
        RecyclerView images = gallery.findViewById(R.id.rvImages);
        until(() -> images.findViewHolderForAdapterPosition(0) != null);
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        until(() -> lastScript() != null);
        // The regex strips the callback wrapper and the JSON key, leaving the Base64 text of a
        // JPEG.
        String json = lastScript().replaceAll("^javascript:launchGalleryCallback\\('\\{\"base64\":\"(.*)\"\\}'\\)$", "$1");
        byte[] jpeg = Base64.decode(json, Base64.DEFAULT);
        Bitmap picked = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals("300x200", picked.getWidth() + "x" + picked.getHeight());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picked.compress(Bitmap.CompressFormat.PNG, 100, png);
        // A PNG data URL is saved and brings a success toast; text that holds no picture brings a
        // failure toast.
        page("savePicture", "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        page("savePicture", "no picture");
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingOpensItsSheetsFromTheBridgeThread() throws Exception {
        launch("{\"url\":\"https://h5.example/a.html\"}");
        page("share", "{\"title\":\"魔力\",\"des\":\"来玩\",\"url\":\"https://h5.example/s\"}");
        // The sheet is already showing when the bridge call returns, although the call ran off the
        // main thread.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        tapFirstItem(sheet);
        assertFalse(sheet.isShowing());

        // The nickname arrives URL-encoded inside the JSON.
        page("shareCard", "{\"nickname\":\"%E5%B0%8F%E6%98%9F\",\"suitName\":\"夏装\",\"suitDesc\":\"清爽\"}");
        Dialog card = ShadowDialog.getLatestDialog();
        // The card opens a new dialog, distinct from the first sheet.
        assertTrue(card != sheet && card.isShowing());
        tapFirstItem(card);
        // WeChat's share screen takes over; the platform answers once the user is back on the page
        until(() -> shadowOf(web).peekNextStartedActivity() != null);
        // Pause, stop, restart and resume mimic coming back to the page; only after that does the
        // success callback reach the game.
        page.pause().stop().restart().resume();
        until(() -> log.game().contains("window.AppNative.shareSuccessCallBack(true)"));
    }

    @Test
    public void adsShowOnThePageAndTheVideoAnswersAtOnce() throws Exception {
        AppNative.requestPermission("");
        launch("{\"url\":\"https://h5.example/a.html\"}");
        ViewGroup banner = web.findViewById(R.id.rlBannerAd);
        // 1 shows the banner; 0 hides it but keeps its views; closeBannerAd removes them and
        // collapses the container.
        page("showBannerAd", 1);
        until(() -> banner.getChildCount() > 0);
        page("showBannerAd", 0);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        page("closeBannerAd");
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());

        page("showNativeAdsDialog", "{\"titleBar\":{\"content\":\"领取奖励\"},\"leftButton\":{\"text\":\"不要\",\"extraData\":\"left\",\"clickClose\":true},"
                + "\"rightButton\":{\"text\":\"看视频\",\"extraData\":\"right\",\"clickClose\":true}}");
        // The native ad dialog is part of the activity's own view tree; its right button passes
        // its extraData back to the page.
        until(() -> web.findViewById(R.id.flRightBtn) != null);
        web.findViewById(R.id.flRightBtn).performClick();
        assertEquals("javascript:handleShowNativeAd('right')", lastScript());

        // The video ad answers success through callBackAd with no further taps.
        page("showVideoAd", "");
        until(() -> "javascript:callBackAd('success')".equals(lastScript()));
    }
}
