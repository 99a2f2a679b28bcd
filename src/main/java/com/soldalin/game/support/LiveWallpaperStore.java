/*
 * Keeps the current live wallpaper: its image paths, each wrapped as a WallpaperPathModel keyed by
 * position, and the interval between them. setLiveWallpaper shows an error toast and returns for a
 * null model or an empty path list; otherwise it replaces both values. wallpapers stays null until
 * the first successful set.
 */
package com.soldalin.game.support;

import android.content.Context;

import com.soldalin.game.model.LiveWallPaperModel;
import com.soldalin.game.model.WallpaperPathModel;
import com.soldalin.game.util.ToastUtil;
import com.soldalin.mlzb.R;

import java.util.ArrayList;
import java.util.List;

public class LiveWallpaperStore {

    private static volatile LiveWallpaperStore instance;
    private List<WallpaperPathModel> wallpapers;
    /**
     * 200 ms until a wallpaper is set.
     */
    private long intervalMs = 200;

    private LiveWallpaperStore() {
    }

    public static LiveWallpaperStore getInstance() {

        if (instance == null) {

            synchronized (UserSession.class) {

                if (instance == null) {

                    instance = new LiveWallpaperStore();
                }
            }
        }
        return instance;
    }

    public void setLiveWallpaper(Context context
            , LiveWallPaperModel liveWallPaperModel) {

        if (liveWallPaperModel == null) {
            ToastUtil.showShortToast(context.getString(R.string.set_wallpaper_error));
            return;
        }

        List<String> wallPaperPaths = liveWallPaperModel.wallPaperPaths;
        if (wallPaperPaths == null
                || wallPaperPaths.isEmpty()) {
            ToastUtil.showShortToast(context.getString(R.string.set_wallpaper_error));
            return;
        }

        // playTimeMs is unboxed here, so a null value throws a NullPointerException before the
        // list is replaced.
        intervalMs = liveWallPaperModel.playTimeMs.longValue();
        // A new list each time, so earlier wallpapers are dropped rather than merged.
        wallpapers = new ArrayList<>();
        int index = 0;
        for (String path : wallPaperPaths) {

            // Keys run key-0, key-1, key-2 in the order of the incoming paths.
            wallpapers.add(new WallpaperPathModel("key-" + index, path));
            index++;
        }
    }

    public long getIntervalMs() {
        return intervalMs;
    }

    public List<WallpaperPathModel> getWallpapers() {
        return wallpapers;
    }
}
