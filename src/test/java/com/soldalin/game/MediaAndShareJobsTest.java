/*
 * Each test gets a fresh AppActivity over MediaProvider registered for MediaStore's authority, and
 * ends it through pause, stop and destroy. StubServer runs once for the class: serve stores bytes
 * on it with a token from upload/token, and get reads them back, so downloads and uploads use real
 * HTTP. Share tests leave the activity and return after a set real-time delay, since the time away
 * decides the result. Results come from GameLog, toasts, dialogs, started intents and saved files.
 */
package com.soldalin.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.soldalin.game.model.event.ShareSuccessEvent;
import com.soldalin.game.support.LiveWallpaperStore;
import com.soldalin.game.support.QQGroupManager;
import com.soldalin.game.ui.FeedbackActivity;
import com.soldalin.game.util.FileUtil;
import com.soldalin.game.util.PrefsHelper;
import com.soldalin.mlzb.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stub.console.MediaProvider;
import stub.server.StubServer;

/**
 * The share, feedback, media and small bridge jobs, each through the AppNative call the game
 * makes, with the real App and AppActivity, the stub server and the device's media store.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaAndShareJobsTest {

    @Rule
    public GameLog log = new GameLog();

    private static String baseUrl;
    private final Application app = RuntimeEnvironment.getApplication();
    // made after the host's setup, as the app's own clients are
    private final OkHttpClient client = new OkHttpClient();
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        baseUrl = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Before
    public void setUp() {
        // Registers MediaProvider under MediaStore's authority before the activity starts, so
        // album saves reach it through the content resolver.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    // ------------------------------ J23 share ------------------------------

    @Test
    public void aLinkShareGoesFromTheSheetToThePlatformAndAnAnswerWithinThreeSecondsCountsAsFailed() throws Exception {
        AppNative.share("{\"title\":\"Hello\",\"des\":\"a link\",\"url\":\"http://example.com/p\"}");
        tapShareItem(2); // QQ好友
        // Nothing is sent while the platform has the screen; the answer comes only on return.
        assertFalse(log.game().contains("shareSuccessCallBack"));
        backFromThePlatformAfter(0);

        assertTrue(log.game().contains("window.AppNative.shareSuccessCallBack(false)"));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anImageShareDownloadsTheImageFirstAndAMissingOneIsNotShared() throws Exception {
        // The icon is first put on StubServer. An icon share waits for the download before the
        // sheet appears, hence the wait for a dialog.
        AppNative.share("{\"icon\":\"" + serve("share.png", png(Color.RED)) + "\"}");
        until(() -> ShadowDialog.getLatestDialog() != null);
        tapShareItem(2);
        backFromThePlatformAfter(0);
        // The download is bracketed by showLoading calls to the game, true then false.
        assertTrue(log.game().contains("showLoading(true)"));
        assertTrue(log.game().contains("showLoading(false)"));
        assertTrue(log.game().contains("window.AppNative.shareSuccessCallBack(false)"));

        AppNative.share("{\"icon\":\"" + baseUrl + "files/missing.png\"}");
        until(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        // A missing image toasts a failure and opens no new sheet: the only dialog shown is still
        // the first.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theGameHearsOfASuccessfulShareOnlyWhenItsAnswerCameThreeSecondsOrMoreAfterTheStart() throws Exception {
        AppNative.share("{\"title\":\"Hello\",\"des\":\"a link\",\"url\":\"http://example.com/p\"}");
        tapShareItem(3); // 微博
        // 3100 ms away is past the three-second mark, so it counts as a success.
        backFromThePlatformAfter(3100);
        assertTrue(log.game().contains("window.AppNative.shareSuccessCallBack(true)"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // the page's share card posts without a toast: no time rule
        AppNative.shareStartTime = System.currentTimeMillis();
        EventBus.getDefault().post(new ShareSuccessEvent());
        assertFalse(log.game().contains("shareSuccessCallBack(false)"));
        // Still 1, from the earlier success: the event shows no toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    // ------------------------------ J24 feedback ------------------------------

    @Test
    public void feedbackSendsTheTypedTextToTheServerAndRefusesEmptyText() throws Exception {
        AppNative.launchFeedback("");
        // Idles first so that a launch posted to the main looper has happened before the intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, started).setup().get();

        // An empty confirm is refused with a toast; the later read of entry 0 shows nothing was
        // stored for it.
        feedback.findViewById(R.id.titleRight).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((TextView) feedback.findViewById(R.id.etFeedback)).setText("more levels please");
        feedback.findViewById(R.id.titleRight).performClick();
        until(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // StubServer keeps received feedback in a private static list of maps, and reflection
        // reads the first entry's content.
        Field stored = StubServer.class.getDeclaredField("feedback");
        stored.setAccessible(true);
        assertEquals("more levels please", ((List<Map<String, String>>) stored.get(null)).get(0).get("content"));
    }

    // ------------------------------ J25 save image ------------------------------

    @Test
    public void aSavedImageIsCopiedIntoTheAlbumWithTheExtensionOfItsPathUnlessOneIsGiven() throws Exception {
        byte[] red = png(Color.RED);
        String url = serve("red.png", red);
        // The ?v=2 query is not taken as part of the extension: the saved name still ends in .png.
        AppNative.saveFile("{\"path\":\"" + url + "?v=2\"}");
        File saved = savedFile();
        assertTrue(saved.getName().endsWith(".png"));
        assertArrayEquals(red, Files.readAllBytes(saved.toPath()));

        File local = new File(app.getCacheDir(), "local.jpg");
        Files.write(local.toPath(), red);
        AppNative.saveFile("{\"path\":\"" + local + "\"}");
        assertTrue(savedFile().getName().endsWith(".jpg"));
        // The given format .jpeg wins over the .jpg of the path.
        AppNative.saveFile("{\"path\":\"" + local + "\",\"format\":\".jpeg\"}");
        assertTrue(savedFile().getName().endsWith(".jpeg"));
        File plain = new File(app.getCacheDir(), "plain");
        Files.write(plain.toPath(), red);
        // A path with no extension falls back to .jpg.
        AppNative.saveFile("{\"path\":\"" + plain + "\"}");
        File plainSaved = savedFile();
        assertTrue(plainSaved.getName().endsWith(".jpg"));

        // two saves the game makes one after the other keep their own extensions
        byte[] green = png(Color.GREEN);
        File greenPng = new File(app.getCacheDir(), "green.png");
        Files.write(greenPng.toPath(), green);
        int shown = ShadowToast.shownToastCount();
        // Both saves run back to back on one non-main thread. The green PNG must keep .png even
        // though the .jpg save follows right after it.
        Thread gl = new Thread(() -> {
            AppNative.saveFile("{\"path\":\"" + greenPng + "\"}");
            AppNative.saveFile("{\"path\":\"" + local + "\"}");
        });
        gl.start();
        gl.join();
        // Waits for both toasts, two more than before the thread ran.
        until(() -> ShadowToast.shownToastCount() == shown + 2);
        List<String> greenNames = new ArrayList<>();
        // Finds the green copy by its bytes among the album directory's files; exactly one is
        // expected.
        for (File file : plainSaved.getParentFile().listFiles()) {
            if (Arrays.equals(green, Files.readAllBytes(file.toPath()))) greenNames.add(file.getName());
        }
        assertEquals(1, greenNames.size());
        assertTrue(greenNames.get(0).endsWith(".png"));

        // An empty path fails with the 保存失败 toast.
        AppNative.saveFile("{\"path\":\"\"}");
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------ J26 save GIF ------------------------------

    @Test
    public void aGifOfTheGamesFramesIsSavedAndItsPathAnswered() throws Exception {
        // Each frame is a data URL holding a base64 PNG.
        String frame = "data:image/png;base64," + Base64.getEncoder().encodeToString(png(Color.BLUE));
        AppNative.saveGif("{\"width\":8,\"height\":6,\"delay\":100,\"gifName\":\"anim\",\"byteList\":[\"" + frame + "\",\"" + frame + "\"]}");
        until(() -> log.game().contains("saveGifCallback"));
        // The saved path is the first quoted argument of saveGifCallback; the second argument is
        // empty on success.
        String path = log.game().split("saveGifCallback\\('")[1].split("'")[0];
        assertTrue(log.game().contains("anim.gif','');"));
        // The file is checked by its GIF89a header, its first six bytes.
        assertEquals("GIF89a", new String(Files.readAllBytes(new File(path).toPath()), 0, 6, "US-ASCII"));

        // The literal JSON null fails parsing and answers an empty path with an error text.
        AppNative.saveGif("null");
        assertTrue(log.game().contains("saveGifCallback('','gif data parsing error');"));
    }

    // ------------------------------ J27 wallpaper ------------------------------

    @Test
    public void theWallpaperIsSetAndTheLiveWallpaperAppliedThroughTheSystemPreview() throws Exception {
        // setWallPaper takes the image URL itself, not JSON.
        AppNative.setWallPaper(serve("wall.png", png(Color.GREEN)));
        until(() -> log.game().contains("setWallPaperCallback"));
        assertTrue(log.game().contains("window.AppNative.setWallPaperCallback(true)"));
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Robolectric's wallpaper shadow keeps the bitmap set for the system flag, and its pixel
        // shows the downloaded image was used.
        assertEquals(Color.GREEN, wallpaper.getPixel(1, 1));

        File frame = new File(app.getCacheDir(), "frame.png");
        Files.write(frame.toPath(), png(Color.RED));
        // Takes local frame paths and playTimeMs, which LiveWallpaperStore keeps as its frames and
        // interval.
        AppNative.setLiveWallPaper("{\"playTimeMs\":300,\"wallPaperPaths\":[\"" + frame + "\",\"" + frame + "\"]}");
        shadowOf(Looper.getMainLooper()).idle();
        // The system's live wallpaper screen is started for a result, and that result decides the
        // callback.
        Intent preview = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(2, LiveWallpaperStore.getInstance().getWallpapers().size());
        assertEquals(300, LiveWallpaperStore.getInstance().getIntervalMs());
        // A cancelled preview answers the game with false.
        shadowOf(activity).receiveResult(preview, Activity.RESULT_CANCELED, null);
        assertTrue(log.game().contains("window.AppNative.setWallPaperCallback(false)"));
    }

    // ------------------------------ J28 upload ------------------------------

    @Test
    public void anUploadPostsTheCompressedJpegOrTheQuantisedPngAndAnswersItsUrl() throws Exception {
        // A token taken from StubServer; the failing test below sends another token and gets no
        // URL.
        String token = upToken();
        File jpeg = new File(app.getCacheDir(), "photo.jpg");
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.YELLOW);
        try (java.io.OutputStream out = new java.io.FileOutputStream(jpeg)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        AppNative.uploadFile("{\"path\":\"" + jpeg + "\",\"url\":\"" + baseUrl + "files/a.jpg\",\"token\":\"" + token + "\"}");
        until(() -> log.game().contains("uploadFileCallback"));
        assertTrue(log.game().contains("window.AppNative.uploadFileCallback('https://cdn.example/a.jpg');"));
        byte[] stored = get("files/a.jpg");
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, stored[0]);
        assertEquals((byte) 0xD8, stored[1]);

        File png = new File(app.getCacheDir(), "shot.png");
        Files.write(png.toPath(), png(Color.RED));
        AppNative.uploadFile("{\"path\":\"" + png + "\",\"url\":\"" + baseUrl + "files/b.png\",\"token\":\"" + token + "\"}");
        until(() -> log.game().contains("uploadFileCallback('https://cdn.example/b.png');"));
        // The PNG stays a PNG: the stored bytes start with the PNG signature.
        assertEquals("\u0089PNG", new String(get("files/b.png"), 0, 4, "ISO-8859-1"));
    }

    @Test
    public void anUploadThatFailsAnswersWithoutUrlAndATlsFailureAsksToTurnOffTheProxy() throws Exception {
        File png = new File(app.getCacheDir(), "shot.png");
        Files.write(png.toPath(), png(Color.RED));
        // With a token not taken from upload/token, the callback comes with no argument.
        AppNative.uploadFile("{\"path\":\"" + png + "\",\"url\":\"" + baseUrl + "files/c.png\",\"token\":\"not-ours\"}");
        until(() -> log.game().contains("uploadFileCallback"));
        assertTrue(log.game().contains("window.AppNative.uploadFileCallback();"));

        // a peer that drops the TLS handshake, as an intercepting proxy may
        ServerSocket peer = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
        // Accepts one connection, reads one byte, then closes the socket, ending the handshake
        // before any reply.
        new Thread(() -> {
            try (Socket socket = peer.accept()) {
                socket.getInputStream().read();
            } catch (Exception ignored) {
            }
        }).start();
        // HTTPS to the peer's port, so the TLS handshake fails and the upload shows the toast
        // asking to turn off the network proxy.
        AppNative.uploadFile("{\"path\":\"" + png + "\",\"url\":\"https://localhost:" + peer.getLocalPort() + "/d.png\",\"token\":\"t\"}");
        until(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("请关闭网络代理重试", ShadowToast.getTextOfLatestToast());
        peer.close();
    }

    // ------------------------------ J29 version ------------------------------

    @Test
    public void anUpdateIsDownloadedCheckedByItsMd5AndInstalledAndAWrongMd5DeletesIt() throws Exception {
        byte[] apk = "the new version".getBytes("UTF-8");
        String url = serve("app.apk", apk);
        // Lowercase hex MD5; %032x keeps the leading zeros that BigInteger's value alone would
        // drop.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        // The first digit is replaced by x, which is not a hex digit, so this md5 can never match
        // the download.
        AppNative.checkVersion("{\"title\":\"v1.1\",\"url\":\"" + url + "\",\"md5\":\"x" + md5.substring(1) + "\",\"confirmText\":\"更新\",\"cancelText\":\"以后\"}");
        tapInDialog(R.id.tvSure);
        until(() -> "更新包下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // After the mismatch the downloaded file is gone from the cache path.
        assertFalse(new File(FileUtil.getCacheFilePath()).exists());

        AppNative.checkVersion("{\"title\":\"v1.1\",\"url\":\"" + url + "\",\"md5\":\"" + md5 + "\",\"confirmText\":\"更新\",\"cancelText\":\"以后\"}");
        assertEquals("v1.1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString());
        tapInDialog(R.id.tvSure);
        // Three dialogs in all: the first update prompt, this second one, and the install prompt
        // after the download.
        until(() -> ShadowDialog.getShownDialogs().size() == 3);
        assertEquals("下载完成，立即安装", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString());
        tapInDialog(R.id.tvSure);
        // The install intent carries the APK MIME type, and the cached file holds exactly the
        // served bytes.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(FileUtil.getCacheFilePath()).toPath()));
    }

    // ------------------------------ J30 small bridge calls ------------------------------

    @Test
    public void theSmallBridgeCallsCopyToastStoreAndOpen() {
        AppNative.copyShearPlate("{\"tip\":\"已复制\",\"content\":\"ABC123\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABC123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        // file_save_fail is toasted as 保存失败, the same text as a failed save, while other text is
        // shown as given.
        AppNative.toast("file_save_fail");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        AppNative.toast("加油");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("加油", ShadowToast.getTextOfLatestToast());

        AppNative.toggleAudio(false);
        AppNative.toggleBarrage(true);
        AppNative.setQQGroupData("{\"key\":\"k123\"}");
        AppNative.launchWxMiniCallback();
        AppNative.skipUrl("https://example.com/p");
        // One idle runs the work these calls posted to the main looper before the checks read
        // their effects.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PrefsHelper.getInstance().getBoolean("audio_toggle", true));
        assertTrue(PrefsHelper.getInstance().getBoolean("barrage_toggle", false));
        assertEquals("k123", QQGroupManager.getInstance().getGroupKey());
        // skipUrl opens the URL as the data of a started activity.
        assertEquals("https://example.com/p", shadowOf(app).getNextStartedActivity().getDataString());
        AppNative.launchAppStore("");
        shadowOf(Looper.getMainLooper()).idle();
        // launchAppStore starts a market: URI and reports click5star through setAliLog to the
        // game.
        assertEquals("market", shadowOf(app).getNextStartedActivity().getData().getScheme());
        assertTrue(log.game().contains("setAliLog('click5star','status:success',false);"));
        assertTrue(log.game().contains("window.AppNative.launchWxMiniCallback(1);"));
    }

    // ------------------------------ helpers ------------------------------

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 s. Unlike AppNativeTest's until, it does not fail
        // by itself, so the asserts after it must.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The platform's app had the screen; the user comes back to the game after that many ms. */
    private void backFromThePlatformAfter(long ms) throws InterruptedException {
        // Stop, then restart and resume, as when leaving for another app and coming back. The
        // sleep is real time, which the share timing measures.
        controller.pause().stop();
        Thread.sleep(ms);
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapShareItem(int index) {
        shadowOf(Looper.getMainLooper()).idle();
        // The share sheet is the latest dialog, and the list child at index is the platform's
        // item.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((RecyclerView) sheet.findViewById(R.id.rlView)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapInDialog(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The album file named in the latest "saved to" toast. */
    private File savedFile() throws InterruptedException {
        int shown = ShadowToast.shownToastCount();
        until(() -> ShadowToast.shownToastCount() > shown);
        // The toast reads 已保存到： followed by the path, so the path starts right after that prefix.
        return new File(ShadowToast.getTextOfLatestToast().substring("已保存到：".length()));
    }

    /**
     * A 4 by 4 bitmap of one colour, PNG-encoded, so tests can compare both bytes and pixels.
     */
    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private String upToken() throws Exception {
        String answer = new String(get("upload/token"), "UTF-8");
        // The token sits at data.token in the JSON answer.
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
    }

    private byte[] get(String path) throws Exception {
        // A blocking GET through OkHttp, with the response body read whole.
        return client.newCall(new Request.Builder().url(baseUrl + path).build()).execute().body().bytes();
    }

    /** Puts the file into the server's store; answers its URL. */
    private String serve(String key, byte[] bytes) throws Exception {
        // The body is the file base64-encoded, sent with an UpToken authorization header; the
        // response is closed unread.
        client.newCall(new Request.Builder().url(baseUrl + "files/" + key).header("Authorization", "UpToken " + upToken())
                .post(RequestBody.create(null, Base64.getEncoder().encode(bytes))).build()).execute().close();
        return baseUrl + "files/" + key;
    }
}
