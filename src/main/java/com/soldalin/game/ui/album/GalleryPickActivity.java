/*
 * Picks images from the device's shared storage for whoever started the screen. loadData hands
 * queryImages and finish to PermissionUtil.requestImages. queryImages fills images with file paths
 * from MediaStore for a four-column grid that Glide loads. Taps collect paths in picked. Once
 * picked holds maxCount paths, each one goes through crop, which returns either a new cached JPEG
 * or the original path, and the results are posted as one event.
 */
package com.soldalin.game.ui.album;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norrovex.xl_gallery.album.crop.CropConfig;
import com.soldalin.game.ui.base.BaseActivity;
import com.soldalin.game.ui.listgroup.CommonAdapter;
import com.soldalin.game.ui.listgroup.ViewHolder;
import com.soldalin.game.ui.titlebar.TitleBarBuilder;
import com.soldalin.game.ui.titlebar.TitleBarStyles;
import com.soldalin.game.util.FileCacheUtil;
import com.soldalin.game.util.FileUtil;
import com.soldalin.game.util.ImageUtil;
import com.soldalin.game.util.PermissionUtil;
import com.soldalin.mlzb.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import gallery.picker.GalleryPicker;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the device's images, newest first. Each tap picks one; with maxCount picked, their paths
 * (cropped when the CropConfig asks) go out on EventBus as a GalleryEvent with the caller's
 * extraData, and the screen closes with RESULT_OK.
 */
public class GalleryPickActivity extends BaseActivity {

    private final List<String> images = new ArrayList<>();
    private final List<String> picked = new ArrayList<>();
    private String extraData;
    private int maxCount;
    private CropConfig cropConfig;
    private RecyclerView rvImages;

    @Override
    public void handleIntent(Bundle extras) {
        extraData = extras.getString(GalleryPicker.EXTRA_DATA);
        // Math.max keeps maxCount at 1 or more. A missing extra, 0 or a negative value all give 1,
        // so the first tap ends the screen.
        maxCount = Math.max(1, extras.getInt(GalleryPicker.EXTRA_MAX_COUNT, 1));
        // null when the caller passed no crop config, in which case crop returns every path
        // unchanged.
        cropConfig = (CropConfig) extras.getSerializable(GalleryPicker.EXTRA_CROP_CONFIG);
    }

    @Override
    protected View inflateContentView(ViewGroup root, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_gallery_pick, root, false);
    }

    @Override
    protected void setupToolbar(TitleBarBuilder titleBar) {
        titleBar.style(TitleBarStyles.standard()).title(R.string.gallery_pick_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View contentView) {
        rvImages = contentView.findViewById(R.id.rvImages);
        rvImages.setLayoutManager(new GridLayoutManager(this, 4));
        rvImages.setAdapter(new CommonAdapter<String>(this, R.layout.item_gallery_image, images) {
            @Override
            protected void bindItem(ViewHolder holder, String path, int position) {
                ImageView image = holder.getView(R.id.ivImage);
                Glide.with(GalleryPickActivity.this).load(new File(path)).centerCrop().into(image);
                // The listener is set again on every bind, so a recycled cell picks the path of
                // the image it now shows.
                holder.itemView.setOnClickListener(v -> onPicked(path));
            }
        });
    }

    @Override
    protected void bindClickListeners() {
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        PermissionUtil.requestImages(this, this::queryImages, this::finish);
    }

    private void queryImages() {
        String[] projection = {MediaStore.Images.Media.DATA};
        // Only the DATA column, the file path, is read, sorted by DATE_ADDED descending.
        // try-with-resources closes the cursor, and a null cursor leaves the list empty.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
        }
        rvImages.getAdapter().notifyDataSetChanged();
    }

    private void onPicked(String path) {
        // Tapping an image already picked adds nothing, so it does not count toward maxCount.
        if (!picked.contains(path)) {
            picked.add(path);
        }
        if (picked.size() < maxCount) {
            return;
        }
        // picked keeps tap order, so the posted paths come in the order they were tapped.
        List<String> paths = new ArrayList<>();
        for (String one : picked) {
            paths.add(crop(one));
        }
        // This is a plain post, not a sticky one, so only subscribers registered at this moment
        // receive the event.
        EventBus.getDefault().post(new GalleryEvent(extraData, paths));
        setResult(RESULT_OK);
        finish();
    }

    /**
     * With enable and crop set: the image's centre at the config's aspect, scaled to width x
     * height, as a new JPEG in the image cache. Otherwise, or when that fails, the image itself.
     */
    private String crop(String path) {
        if (cropConfig == null || !cropConfig.enable || !cropConfig.crop
                || cropConfig.width <= 0 || cropConfig.height <= 0) {
            return path;
        }
        Bitmap source = ImageUtil.decodeScaledBitmap(path, cropConfig.width, cropConfig.height);
        if (source == null) {
            return path;
        }
        // The larger ratio makes the target fit inside the source. Example: a 200x100 target on a
        // 400x400 bitmap gives scale 0.5 and a 400x200 region cut at (0,100), which is then scaled
        // down to 200x100.
        float scale = Math.max((float) cropConfig.width / source.getWidth(), (float) cropConfig.height / source.getHeight());
        // Math.min keeps float rounding from pushing the region past the source edge.
        int width = Math.min(source.getWidth(), Math.round(cropConfig.width / scale));
        int height = Math.min(source.getHeight(), Math.round(cropConfig.height / scale));
        Bitmap centre = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2,
                width, height);
        // If saveBitmap returns null, the next line falls back to the original path.
        String cropped = ImageUtil.saveBitmap(Bitmap.createScaledBitmap(centre, cropConfig.width, cropConfig.height, true),
                FileCacheUtil.getCacheFile(FileUtil.DirEnum.IMAGE_CACHE, "crop_" + System.currentTimeMillis() + ".jpg"));
        return cropped == null ? path : cropped;
    }
}
