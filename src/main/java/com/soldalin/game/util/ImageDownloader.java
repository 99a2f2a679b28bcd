package com.soldalin.game.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an image over OkHttp. The work runs when the Observable is subscribed, on the
 * caller's scheduler.
 */
public class ImageDownloader {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Into a new file of the image cache; emits its path.
     */
    public static Observable<String> downloadImage(Context context, String url) {
        return downloadImageToFile(context, url,
                FileCacheUtil.getCacheFile(FileUtil.DirEnum.IMAGE_CACHE, "download_" + System.currentTimeMillis()));
    }

    /**
     * Into file; emits its path, or an error when the server does not answer 2xx.
     */
    public static Observable<String> downloadImageToFile(Context context, String url, File file) {
        return Observable.fromCallable(() -> {
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(response.body().bytes());
                }
            }
            return file.getAbsolutePath();
        });
    }
}
