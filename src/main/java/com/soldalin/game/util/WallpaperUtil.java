package com.soldalin.game.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;

import com.soldalin.game.service.LiveWallpaperService;
import com.soldalin.game.util.log.LogUtil;

import java.io.FileInputStream;
import java.io.InputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WallpaperUtil {

    public interface Callback {
        void onResult(boolean success);
    }

    /**
     * Sets the image at url (downloaded first when it is http) as the home screen wallpaper and
     * answers on the main thread.
     */
    public static void setWallpaper(Activity activity, String url, Callback callback) {
        Observable<String> path = url != null && url.startsWith("http")
                ? ImageDownloader.downloadImage(activity, url) : Observable.just(url);
        path.map(file -> {
            try (InputStream in = new FileInputStream(file)) {
                WallpaperManager.getInstance(activity).setStream(in);
            }
            return true;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onResult, throwable -> {
                    LogUtil.debug("setWallpaper failed: " + throwable);
                    callback.onResult(false);
                });
    }

    /**
     * The system's preview of this app's live wallpaper, where the user applies it; its result
     * comes back to the activity's onActivityResult with requestCode.
     */
    public static void startLiveWallpaperPicker(Activity activity, int requestCode) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity, LiveWallpaperService.class));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            LogUtil.debug("no live wallpaper preview: " + e);
        }
    }
}
