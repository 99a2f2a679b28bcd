package com.soldalin.game.util.image;

import android.app.Activity;

import com.soldalin.game.util.compress.ImageCompressor;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Takes the photo already chosen (setSelectedPath) and gives it compressed; no picking screen is
 * shown.
 */
public class PhotoPicker {

    public static Builder create(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private String selectedPath;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        /** No screen is shown, so there is no camera to offer either. */
        public Builder setShowCamera(boolean showCamera) {
            return this;
        }

        public Builder setSelectedPath(String selectedPath) {
            this.selectedPath = selectedPath;
            return this;
        }

        /**
         * The compressed photo, on this thread, in the app's cache folder.
         */
        public List<File> getResult() throws IOException {
            return Collections.singletonList(ImageCompressor.with(activity).load(selectedPath).get());
        }
    }
}
