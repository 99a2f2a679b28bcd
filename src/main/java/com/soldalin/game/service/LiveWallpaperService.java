/*
 * Draws a live wallpaper on a timer. Each engine keeps its surface holder and a LiveWallpaperView.
 * While the wallpaper is visible, the engine draws one frame and posts the next draw after the
 * store's interval on the main looper. Hiding the wallpaper or losing the surface removes the
 * pending draw, and losing the surface also frees the view's bitmaps.
 */
package com.soldalin.game.service;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.soldalin.game.support.LiveWallpaperStore;
import com.soldalin.game.ui.view.LiveWallpaperView;

import java.util.List;

/**
 * The app's live wallpaper: shows the frames kept in LiveWallpaperStore one after another at the
 * store's interval, loaded and drawn by LiveWallpaperView.
 */
public class LiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new FrameEngine();
    }

    class FrameEngine extends Engine {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable nextFrame = this::drawNextFrame;
        private LiveWallpaperView view;
        private SurfaceHolder holder;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            this.holder = holder;
            // The store is checked only here, so if it was empty at this point, frames added later
            // show only after a new surface is created.
            List<?> frames = LiveWallpaperStore.getInstance().getWallpapers();
            // With no frames kept yet the wallpaper stays blank.
            view = frames == null || frames.isEmpty() ? null : new LiveWallpaperView(LiveWallpaperService.this);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Removing the pending draw first keeps a single chain of posted draws. Two visible
            // calls in a row would otherwise run two chains.
            handler.removeCallbacks(nextFrame);
            if (visible) {
                drawNextFrame();
            }
        }

        private void drawNextFrame() {
            // A draw posted before the surface was destroyed finds these null and stops the chain.
            if (view == null || holder == null) {
                return;
            }
            view.refresh(holder);
            handler.postDelayed(nextFrame, LiveWallpaperStore.getInstance().getIntervalMs());
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            handler.removeCallbacks(nextFrame);
            if (view != null) {
                view.releaseBitmapCache();
            }
            view = null;
            this.holder = null;
            super.onSurfaceDestroyed(holder);
        }
    }
}
