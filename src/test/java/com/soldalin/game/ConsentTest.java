/*
 * Follows one AppActivity through the consent call. Before requestPermission there is no SDK
 * builder, no splash and no permission request, even after 2.1 s. After it, the builder exists,
 * agree_privacy is set, two permissions are requested, and the dialog and video preloads fill at 2
 * s but not at 1.9 s. A second consent keeps the same builder, and the next video comes from the
 * preload.
 */
package com.soldalin.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.ViewGroup;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.loader.ADLoader;
import com.soldalin.game.util.PrefsHelper;
import com.soldalin.mlzb.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The game's consent call starts what waits for it (one JVM: nothing has started before).
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Rule
    public GameLog log = new GameLog();

    /** Whether ADLoader's preload of that kind holds an ad. */
    private static boolean cached(String loader) throws Exception {
        // Reads the private ADLoader field by reflection and calls isCacheReady on it by name; a
        // null field counts as not cached.
        Field field = ADLoader.class.getDeclaredField(loader);
        field.setAccessible(true);
        Object preload = field.get(ADLoader.getInstance());
        return preload != null && (boolean) preload.getClass().getMethod("isCacheReady").invoke(preload);
    }

    private static void pass(long millis) throws InterruptedException {
        // idleFor moves the looper clock by millis and runs the delayed tasks due by then. The
        // real-time loop after it catches answers posted from other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // the ids come from another thread
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void consentStartsTheSdksOnceAsksPermissionsAndPreloadsTwoSecondsLater() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AppNative.login("");
        AppNative.setAdConfigByCocos("{\"rv\":[{\"adType\":\"csj\",\"adId\":\"nofill1\"},{\"adType\":\"gdt\",\"adId\":\"v2\"}],"
                + "\"rv_cache\":1,\"rv_cache_init\":1,\"dialog\":[{\"adType\":\"csj\",\"adId\":\"d1\"}],\"dialog_cache\":1,"
                + "\"splash\":[{\"adType\":\"csj\",\"adId\":\"s1\"}]}");
        // The splash is asked for before consent; the container is still empty 2.1 s later.
        AppNative.showScreenAD("");
        pass(2100);
        assertNull(InitializeManager.getInstance().getSDKBuilder());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.rlSplash)).getChildCount());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        AppNative.requestPermission("");
        ADSDKBuilder started = InitializeManager.getInstance().getSDKBuilder();
        assertNotNull(started);
        assertTrue(PrefsHelper.getInstance().getBoolean("agree_privacy"));
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // 1.9 s after consent neither preload holds an ad; 100 ms more, 2 s in all, and both do.
        pass(1900);
        assertFalse(cached("dialogLoader") || cached("preloadVideoLoader"));
        pass(100);
        assertTrue(cached("dialogLoader"));
        assertTrue(cached("preloadVideoLoader"));

        AppNative.requestPermission("");
        assertSame(started, InitializeManager.getInstance().getSDKBuilder());

        // the game's next video is the one preloaded
        AppNative.showVideoAD("");
        // The preload is emptied as soon as the video is asked for, before the looper even runs.
        assertFalse(cached("preloadVideoLoader"));
        pass(0);
        AppNative.dataHandle();
        String game = log.game();
        assertTrue(game.contains("window.AppNative.videoAdLoadSuccessCallback(true, '');"));
        assertTrue(game.contains("window.AppNative.videoAdCallback(true, true);"));
    }
}
