/*
 * Shows a cycling set of wallpaper images, each stretched to fill a SurfaceView. The image list is
 * read once from LiveWallpaperStore when the view is built. loadNextWallpaper decodes the image at
 * the current position, reusing a memory-bounded LRU cache keyed by the model's key, then advances
 * a wrapping index. drawCurrentBitmap paints whatever bitmap is held, and refresh runs these two
 * steps in that order. Surface callbacks redraw the held bitmap, while releaseBitmapCache empties
 * the cache and recycles its bitmaps, after which the recycled current bitmap is skipped when
 * drawing.
 */
package com.soldalin.game.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.LruCache;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.soldalin.game.model.WallpaperPathModel;
import com.soldalin.game.support.LiveWallpaperStore;

import java.util.List;
import java.util.Map;

public class LiveWallpaperView extends SurfaceView implements SurfaceHolder.Callback {

    private List<WallpaperPathModel> wallpaperModels;
    private LruCache<String, Bitmap> bitmapCache;
    private Bitmap currentBitmap;
    private Paint paint;

    private int currentIndex = 0;
    private WallpaperPathModel currentModel;

    public LiveWallpaperView(Context context) {
        super(context);
        wallpaperModels = LiveWallpaperStore.getInstance().getWallpapers();
        initBitmapCache();
        initPaint();
    }

    private void initBitmapCache() {
        // The budget is in bytes, to match sizeOf: with a 256 MB heap the cache holds 32 MB, which
        // fits about four 1080x1920 ARGB_8888 bitmaps of 8,294,400 bytes each.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cacheSize = maxMemory / 8;

        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
    }

    /**
     * Advances to the next bitmap and draws it into holder.
     */
    public void refresh(SurfaceHolder holder) {
        loadNextWallpaper();
        drawCurrentBitmap(holder);
    }

    public void loadNextWallpaper() {
        // The list must be non-empty, because the first call reads position 0; a null entry is
        // skipped but still moves the index on.
        currentModel = wallpaperModels.get(currentIndex);
        if (currentModel != null) {
            Bitmap bitmap = bitmapCache.get(currentModel.getWallpaperKey());
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(currentModel.getWallpaperPath());
                if (bitmap != null) {
                    bitmapCache.put(currentModel.getWallpaperKey(), bitmap);
                }
            }
            // If decoding fails, the previous bitmap stays current, so the screen keeps showing
            // the last good image.
            if (bitmap != null) {
                currentBitmap = bitmap;
            }
        }
        currentIndex++;
        // The index wraps, so with three models successive calls use positions 0, 1, 2, 0.
        if (currentIndex >= wallpaperModels.size()) {
            currentIndex = 0;
        }
    }

    public void releaseBitmapCache() {
        try {
            if (bitmapCache != null && bitmapCache.size() > 0) {
                // The snapshot copies the entries before evictAll so the bitmaps can still be
                // reached and recycled once they are out of the cache; any exception is printed
                // and swallowed.
                Map<String, Bitmap> bitmapMap = bitmapCache.snapshot();
                bitmapCache.evictAll();
                if (bitmapMap != null && bitmapMap.size() > 0) {
                    for (Map.Entry<String, Bitmap> bitmapEntry : bitmapMap.entrySet()) {
                        if (bitmapEntry != null && bitmapEntry.getValue() != null && !bitmapEntry.getValue().isRecycled()) {
                            bitmapEntry.getValue().recycle();
                        }
                    }
                    bitmapMap.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawCurrentBitmap(SurfaceHolder holder) {
        // A bitmap recycled by releaseBitmapCache is never drawn.
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            // lockCanvas can return null when the surface is not ready, and then nothing is drawn
            // for this call.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                Rect screenRect = new Rect();
                screenRect.top = 0;
                screenRect.left = 0;
                screenRect.bottom = canvas.getHeight();
                screenRect.right = canvas.getWidth();
                // A null source rectangle uses the whole bitmap, which is scaled to the canvas
                // size without keeping its aspect ratio.
                canvas.drawBitmap(currentBitmap, null, screenRect, paint);
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The view removes itself from the holder's callbacks and then draws once with whatever
        // bitmap is current.
        holder.removeCallback(LiveWallpaperView.this);
        drawCurrentBitmap(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        drawCurrentBitmap(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseBitmapCache();
    }
}
