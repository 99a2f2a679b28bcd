package gallery.picker;

import android.app.Activity;
import android.content.Intent;

import com.norrovex.xl_gallery.album.crop.CropConfig;

/**
 * Starts a gallery screen for a result with what to pick; the screen reads the extras named here.
 */
public class GalleryPicker {

    public static final String EXTRA_DATA = "extraData";
    public static final String EXTRA_MAX_COUNT = "maxCount";
    public static final String EXTRA_CROP_CONFIG = "cropConfig";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String extraData;
        private int maxCount = 1;
        private CropConfig cropConfig;

        /** Handed back unchanged with the result, so the caller knows it is its own. */
        public Builder setExtraData(String extraData) {
            this.extraData = extraData;
            return this;
        }

        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /** 0: images, the one mode the gallery has. */
        public Builder setSelectMode(int selectMode) {
            return this;
        }

        public Builder setCropConfig(CropConfig cropConfig) {
            this.cropConfig = cropConfig;
            return this;
        }

        public void start(Class<? extends Activity> screen, Activity activity, int requestCode) {
            Intent intent = new Intent(activity, screen);
            intent.putExtra(EXTRA_DATA, extraData);
            intent.putExtra(EXTRA_MAX_COUNT, maxCount);
            intent.putExtra(EXTRA_CROP_CONFIG, cropConfig);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
