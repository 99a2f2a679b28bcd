package com.soldalin.game.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.norrovex.xl_gallery.utils.UriUtil;
import com.soldalin.game.util.log.LogUtil;
import com.soldalin.game.util.provider.ProviderRegistry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImageUtil {

    /**
     * Decodes the file sampled down by powers of two while it stays at least reqWidth x
     * reqHeight (whole when either is 0); null when it is no image.
     */
    public static Bitmap decodeScaledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (reqWidth > 0 && reqHeight > 0
                && options.outWidth / (options.inSampleSize * 2) >= reqWidth
                && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * JPEG in base64 on one line, so it fits in a JavaScript string.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Base64 image data, with or without a "data:image/...;base64," prefix; null when it is no
     * image.
     */
    public static Bitmap base64ToBitmap(String base64) {
        try {
            byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * As JPEG into file; its path, or null when writing fails.
     */
    public static String saveBitmap(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.debug("saveBitmap failed: " + e);
            return null;
        }
    }

    /**
     * Into the album (the media store) under name; its path, or "" when saving fails.
     */
    public static String saveToAlbum(Bitmap bitmap, Bitmap.CompressFormat format, String mime, String name) {
        Context context = ProviderRegistry.getContext();
        Uri uri = FileUtil.createMediaUri(context, name, mime);
        if (uri == null) {
            return "";
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(format, 100, out);
        } catch (Exception e) {
            LogUtil.debug("saveToAlbum failed: " + e);
            return "";
        }
        String path = UriUtil.getPath(context, uri);
        return path == null ? "" : path;
    }
}
