/*
 * Starts the stub server once for the class. Before each test it registers the application with
 * ProviderRegistry and clears the stored user. Every API call goes through answer(), which returns
 * either the Response or the ErrorThrowable. The tests cover registering and then logging in from
 * a second device, a wrong password, paged topic search, and an upload by key checked with direct
 * OkHttp calls that bypass ApiService.
 */
package com.soldalin.game.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.soldalin.game.model.GameQiniuData;
import com.soldalin.game.model.QiniuOkhttpData;
import com.soldalin.game.model.Response;
import com.soldalin.game.model.TopicInfo;
import com.soldalin.game.model.UserInfo;
import com.soldalin.game.network.ResponseCallback;
import com.soldalin.game.network.exception.ErrorThrowable;
import com.soldalin.game.util.PrefsHelper;
import com.soldalin.game.util.provider.ProviderRegistry;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import io.reactivex.Flowable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stub.server.StubServer;

/**
 * ApiService's calls against the stub server, answered on the main looper as the screens get them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiServiceTest {

    /**
     * Used to turn a Response's loosely typed data into a UserInfo by a JSON round trip.
     */
    private final Gson gson = new Gson();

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
        ProviderRegistry.register(() -> RuntimeEnvironment.getApplication());
        // Each test starts with nobody logged in, as the second-device login and the first
        // registration expect.
        UserSession.getInstance().setUser(null);
    }

    /** Subscribes as the screens do and runs the main looper until onResult or onFailure came. */
    private static Object answer(Flowable<? extends Response<?>> call) throws InterruptedException {
        // Whichever callback fires fills the slot. The loop sleeps 10 ms so network threads
        // progress, then idles the main looper so callbacks posted there run. It tries at most 500
        // times, about 5 s, and returns null if neither callback came.
        Object[] out = new Object[1];
        call.subscribe(new ResponseCallback<Response<?>>() {
            @Override
            public void onResult(Response<?> response) {
                out[0] = response;
            }

            @Override
            public void onFailure(ErrorThrowable error) {
                out[0] = error;
            }
        });
        for (int i = 0; i < 500 && out[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return out[0];
    }

    private UserInfo user(Object answer) {
        // data is not bound to UserInfo, so it is serialized back to JSON and parsed as one.
        return gson.fromJson(gson.toJson(((Response<?>) answer).data), UserInfo.class);
    }

    @Test
    public void registeredAccountLogsInFromAnotherDeviceAndIsKnownByItsToken() throws Exception {
        // With false the call registers a new account, so new_user must be 1.
        UserInfo registered = user(answer(ApiService.registerOrLogin(false, "player1", "secret1")));
        assertEquals("player1", registered.account);
        assertEquals(1, registered.new_user);

        // another device: its own device id, nobody logged in; changing account sends no device id
        PrefsHelper.getInstance().putString("key-device-id", "another-device");
        UserInfo loggedIn = user(answer(ApiService.registerOrLogin(true, "player1", "secret1")));
        assertEquals(registered.uuid, loggedIn.uuid);
        assertNotEquals(registered.token, loggedIn.token);

        // the game stores the user; from then on its token names the user whose profile is saved
        UserSession.getInstance().setUser(loggedIn);
        UserInfo saved = user(answer(ApiService.updateNicknameAndAvatar("小明", "http://avatar/1.png")));
        assertEquals(registered.uuid, saved.uuid);
        assertEquals("小明", saved.nickname);
        assertEquals("http://avatar/1.png", saved.avatar);
    }

    @Test
    public void wrongPasswordEndsInFailureWithTheServersMessage() throws Exception {
        answer(ApiService.registerOrLogin(false, "player2", "right"));

        // Casting throws ClassCastException if the call succeeded, which fails the test as well.
        ErrorThrowable error = (ErrorThrowable) answer(ApiService.registerOrLogin(true, "player2", "wrong"));
        assertEquals("密码错误", error.msg);
        assertNotEquals(0, error.code);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void topicSearchIsPaged() throws Exception {
        // With pages of 10 and twelve matches, as the asserts expect: page 1 holds 10, page 2
        // holds 2 (10 + 2 = 12), and page 3 is empty.
        List<TopicInfo> first = ((Response<List<TopicInfo>>) answer(ApiService.searchTopics("壁纸", 1))).data;
        List<TopicInfo> second = ((Response<List<TopicInfo>>) answer(ApiService.searchTopics("壁纸", 2))).data;
        List<TopicInfo> third = ((Response<List<TopicInfo>>) answer(ApiService.searchTopics("壁纸", 3))).data;

        assertEquals(10, first.size());
        assertEquals(2, second.size());
        assertTrue(third.isEmpty());
        assertNotEquals(first.get(0).id, second.get(0).id);
        for (TopicInfo topic : second) {
            assertTrue(topic.topicText.contains("壁纸"));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void uploadByKeyIsFetchedBack() throws Exception {
        GameQiniuData qiniu = ((Response<GameQiniuData>) answer(ApiService.getQiniuData())).data;
        // Bytes such as 0x00 and 0xff cannot travel as plain text, so the body is Base64 and the
        // fetch must return the raw bytes.
        byte[] file = {(byte) 0x89, 'P', 'N', 'G', 0, (byte) 0xff};
        String base64 = android.util.Base64.encodeToString(file, android.util.Base64.DEFAULT);
        OkHttpClient client = new OkHttpClient();

        // as AppNative.uploadFile posts it
        Request upload = new Request.Builder().url(qiniu.host + "a/1.png")
                .addHeader("Authorization", "UpToken " + qiniu.token)
                .post(RequestBody.create(null, base64)).build();
        // The server answers with the stored key, which is then used to fetch the file back.
        QiniuOkhttpData stored = gson.fromJson(client.newCall(upload).execute().body().string(), QiniuOkhttpData.class);
        assertEquals("a/1.png", stored.key);

        assertArrayEquals(file, client.newCall(new Request.Builder().url(qiniu.host + stored.key).build())
                .execute().body().bytes());

        // The same upload with a forged token must be rejected with 401.
        Request forged = upload.newBuilder().header("Authorization", "UpToken forged").build();
        assertEquals(401, client.newCall(forged).execute().code());
    }
}
