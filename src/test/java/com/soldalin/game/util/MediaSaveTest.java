/*
 * Exercises FileUtil and GifSaver against MediaProvider, which is registered under the media
 * store's authority so that media Uris resolve to real files. One test copies a file into a new
 * media entry and reads it back through the path UriUtil resolves. The other saves a two-frame GIF
 * built from data-URI PNG frames and decodes it with the JDK's ImageIO. Native graphics mode makes
 * Bitmap encode real pixels.
 */
package com.soldalin.game.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.norrovex.xl_gallery.utils.UriUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedList;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import stub.console.MediaProvider;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaSaveTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test registers the provider, so the media Uris the code creates are answered by
        // MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void aFileIsCopiedIntoTheMediaStore() throws Exception {
        File src = new File(app.getCacheDir(), "src.jpg");
        // The content need not be a JPEG: only byte-for-byte equality is checked, so the copy must
        // not re-encode.
        byte[] bytes = "not really a jpeg".getBytes("UTF-8");
        Files.write(src.toPath(), bytes);

        Uri uri = FileUtil.createMediaUri(app, "saved.jpg", "image/*");
        assertTrue(FileUtil.copyToUri(app, src.getPath(), uri));
        assertArrayEquals(bytes, Files.readAllBytes(new File(UriUtil.getPath(app, uri)).toPath()));
    }

    @Test
    public void aGifOfTwoFramesDecodesBackWithTwoFrames() throws Exception {
        LinkedList<String> frames = new LinkedList<>(Arrays.asList(frame(Color.RED), frame(Color.BLUE)));
        Activity activity = Robolectric.setupActivity(Activity.class);
        String[] answer = new String[2];
        GifSaver.save(activity, frames, 8, 6, "two", 100, (path, error) -> {
            answer[0] = path;
            answer[1] = error;
        });
        // The callback may come through the main looper, so the test sleeps and drains the looper
        // until a path arrives, giving up after 500 rounds of 20 ms, about 10 s.
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An empty error string is what a successful save reports here.
        assertEquals("", answer[1]);
        try (ImageInputStream in = ImageIO.createImageInputStream(new File(answer[0]))) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            // The frames are 4x4 but the save asks for 8 and 6, so a width of 8 shows that the
            // second frame was scaled; pixel (3,3) of the blue frame must stay blue once alpha is
            // masked off.
            assertEquals(2, reader.getNumImages(true));
            assertEquals(8, reader.read(1).getWidth());
            assertEquals(0x0000ff, reader.read(1).getRGB(3, 3) & 0xffffff);
        }
    }

    /**
     * Builds a frame as a base64 PNG data URI, the form GifSaver takes its frames in; NO_WRAP
     * keeps the base64 on one line.
     */
    private static String frame(int color) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return "data:image/png;base64," + android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
    }
}
