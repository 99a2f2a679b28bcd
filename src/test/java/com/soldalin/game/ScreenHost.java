package com.soldalin.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;

import com.soldalin.game.util.ImageUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.console.MediaProvider;
import stub.server.StubServer;

/**
 * The host's part for tests of the native screens, as the device does it: shows the screen an
 * activity started (resumed, with the window focus) and hands a finished screen's result back.
 */
public final class ScreenHost {

    private ScreenHost() {
    }

    /** The stub server for one test class, as a class rule. */
    public static ExternalResource server() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                StubServer.start();
            }

            @Override
            protected void after() {
                StubServer.stop();
            }
        };
    }

    /** The device's album, readable by the app, with one 480 x 640 photo. */
    public static void albumWithAPhoto() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Bitmap photo = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        ImageUtil.saveToAlbum(photo, Bitmap.CompressFormat.JPEG, "image/jpeg", "photo.jpg");
    }

    /** Runs the main looper, and lets real time pass for other threads, until done holds (10 s at most) and after. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The screen that from started last, shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity from) throws Exception {
        return (T) show(from).get();
    }

    /** The screen that from started last, shown, with its controller. */
    public static ActivityController<? extends Activity> show(Activity from) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true);
    }

    /** The finished screen's result, handed to the screen that started it. */
    public static void close(Activity finished, Activity starter) {
        assertTrue(finished.isFinishing());
        shadowOf(starter).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
