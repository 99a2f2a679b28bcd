/*
 * Drives LiveWallpaperService's engine with a two-frame model saved through LiveWallpaperStore and
 * a fake surface whose canvas draws into a 10 x 10 bitmap. The test checks that the first frame
 * appears once the engine becomes visible, and that the second appears after exactly playTimeMs of
 * main-looper time, not one millisecond earlier. Native graphics mode makes the PNG files, the
 * drawing and getPixel behave for real.
 */
package com.soldalin.game.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;

import com.soldalin.game.model.LiveWallPaperModel;
import com.soldalin.game.support.LiveWallpaperStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperServiceTest {

    @Test
    public void theEngineDrawsTheNextFrameAfterTheInterval() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiveWallPaperModel model = new LiveWallPaperModel();
        // A 500 ms interval: idling 499 ms must keep red, and the 500th millisecond must switch to
        // blue.
        model.playTimeMs = 500;
        model.wallPaperPaths = Arrays.asList(frame(app, Color.RED), frame(app, Color.BLUE));
        LiveWallpaperStore.getInstance().setLiveWallpaper(app, model);
        Bitmap screen = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // Each lockCanvas hands the engine a canvas over the same screen bitmap, so whatever frame
        // was drawn last is read at its centre, (5, 5).
        ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return new Canvas(screen);
            }
        };

        WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
        engine.onSurfaceCreated(holder);
        engine.onVisibilityChanged(true);
        assertEquals(Color.RED, screen.getPixel(5, 5));
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
        assertEquals(Color.RED, screen.getPixel(5, 5));
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(Color.BLUE, screen.getPixel(5, 5));
    }

    /**
     * Writes a 4 x 4 PNG filled with one colour into the cache directory and returns its path for
     * wallPaperPaths. Naming the file by the colour int keeps the red and blue files apart.
     */
    private static String frame(Application app, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getCacheDir(), color + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
