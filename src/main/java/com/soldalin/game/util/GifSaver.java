package com.soldalin.game.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.norrovex.xl_gallery.utils.UriUtil;
import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

public class GifSaver {

    public interface Callback {
        /** path is "" when error says what failed; error is "" on success. */
        void onResult(String path, String error);
    }

    /**
     * Encodes the frames (base64 images, each scaled to width x height) into a looping GIF with
     * delayMs per frame, off the main thread, saves it into the album as name.gif and answers on
     * the main thread.
     */
    public static void save(Activity activity, LinkedList<String> frames, int width, int height, String name,
                            int delayMs, Callback callback) {
        new Thread(() -> {
            String path = "";
            String error = "";
            try {
                path = encodeToAlbum(activity, frames, width, height, name, delayMs);
            } catch (Exception e) {
                error = String.valueOf(e.getMessage());
            }
            String finalPath = path;
            String finalError = error;
            activity.runOnUiThread(() -> callback.onResult(finalPath, finalError));
        }).start();
    }

    private static String encodeToAlbum(Activity activity, LinkedList<String> frames, int width, int height,
                                        String name, int delayMs) throws IOException {
        if (frames == null || frames.isEmpty()) {
            throw new IOException("no frames");
        }
        File gif = FileCacheUtil.getCacheFile(FileUtil.DirEnum.IMAGE_CACHE, name + ".gif");
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(gif))) {
            GifEncoder encoder = new GifEncoder(out, width, height, 0);
            ImageOptions options = new ImageOptions().setDelay(delayMs, TimeUnit.MILLISECONDS);
            int[] pixels = new int[width * height];
            for (String frame : frames) {
                Bitmap bitmap = ImageUtil.base64ToBitmap(frame);
                if (bitmap == null) {
                    throw new IOException("a frame is no image");
                }
                Bitmap.createScaledBitmap(bitmap, width, height, true).getPixels(pixels, 0, width, 0, 0, width, height);
                encoder.addImage(pixels, width, options);
            }
            encoder.finishEncoding();
        }
        Uri uri = FileUtil.createMediaUri(activity, gif.getName(), "image/gif");
        if (!FileUtil.copyToUri(activity, gif.getAbsolutePath(), uri)) {
            throw new IOException("saving into the album failed");
        }
        String path = UriUtil.getPath(activity, uri);
        return path == null ? uri.toString() : path;
    }
}
