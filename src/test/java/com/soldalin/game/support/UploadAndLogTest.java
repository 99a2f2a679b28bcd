/*
 * Checks two uploads against a local stub server: an avatar file sent through the storage upload
 * chain, and a log event sent through the logging singleton. The server starts once for the class
 * in startServer, which also returns the base URL used to read the log store, and it stops after
 * every test has run. Both uploads finish asynchronously, so each test polls with short sleeps
 * before it asserts. The avatar test also drains the main looper on each pass so that results
 * delivered there can reach its subscriber.
 */
package com.soldalin.game.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldalin.game.app.App;
import com.soldalin.game.model.UserInfo;
import com.soldalin.game.model.event.UploadProgressEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UploadAndLogTest {

    private static String baseUrl;
    /**
     * One client serves every direct read from the stub server, both the avatar fetch and the log
     * store polls.
     */
    private final OkHttpClient client = new OkHttpClient();

    @BeforeClass
    public static void startServer() throws Exception {
        baseUrl = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private String get(String url) throws Exception {
        // Blocking call on the test thread that returns the whole body as text, which the log test
        // parses as a JSON array.
        return client.newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    @Test
    public void anAvatarUploadReachesTheStoreAndItsUrlFetchesTheSameBytes() throws Exception {
        // A session user with a fixed uuid and token is set before the upload chain runs.
        UserInfo user = new UserInfo();
        user.uuid = "100001";
        user.token = "t";
        UserSession.getInstance().setUser(user);
        File avatar = new File(App.getInstance().getCacheDir(), "avatar.jpg");
        // Each byte is i*31 truncated to 8 bits, so the 5000-byte pattern varies and a wrong or
        // partial download would differ; for example i=9 gives 279, stored as 23.
        byte[] bytes = new byte[5000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31);
        }
        Files.write(avatar.toPath(), bytes);

        // as the personal info screen uploads a picked avatar
        String[] url = new String[1];
        // Chains the same calls the personal info screen makes: fetch the upload host and token,
        // then upload the file with them; the final event carries the public URL.
        ApiService.getQiniuData().toObservable()
                .flatMap(response -> AvatarUploader.uploadAvatar(response.data.host, response.data.token,
                        avatar.getPath(), new UploadProgressEvent(1, "test")))
                .subscribe(event -> url[0] = event.uploadUrl, Throwable::printStackTrace);
        // Up to 500 rounds of 20 ms, about ten seconds; idling the main looper lets results posted
        // there run and set url[0].
        for (int i = 0; i < 500 && url[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The URL from the upload event is fetched directly, and its body must equal the written
        // bytes exactly.
        assertArrayEquals(bytes, client.newCall(new Request.Builder().url(url[0]).build()).execute().body().bytes());
    }

    @Test
    public void aLogEventReachesTheLogStoreWithItsFields() throws Exception {
        // The three arguments are stored as the fields e, ev and p.
        LogUploader.getInstance().logEvent("click5star", "status:success", "from=game");

        String store = baseUrl + "logs/YOUR_SLS_PROJECT/nginx-ingress";
        JsonArray groups = new JsonArray();
        // Up to 250 polls of 20 ms, about five seconds, until the store returns a non-empty array
        // of log groups.
        for (int i = 0; i < 250 && groups.size() == 0; i++) {
            Thread.sleep(20);
            groups = JsonParser.parseString(get(store)).getAsJsonArray();
        }
        // Only the first log of the first group is read, so this event must be the earliest one
        // stored.
        JsonObject log = groups.get(0).getAsJsonObject().getAsJsonArray("__logs__").get(0).getAsJsonObject();
        assertEquals("click5star", log.get("e").getAsString());
        assertEquals("status:success", log.get("ev").getAsString());
        assertEquals("from=game", log.get("p").getAsString());
        // gameid and wxscene are not passed to logEvent; the uploader adds them, with wxscene
        // taken from App.CHANNEL.
        assertEquals("gnandroid_mlzb", log.get("gameid").getAsString());
        assertEquals(App.CHANNEL, log.get("wxscene").getAsString());
    }
}
