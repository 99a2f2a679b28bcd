package com.soldalin.game.util;

import com.soldalin.game.util.provider.ProviderRegistry;

import java.io.File;
import java.util.Locale;

public class FileCacheUtil {

    /**
     * A file named name in the app's cache folder for that kind, e.g. cache/image_cache/name; the
     * folder is made when missing.
     */
    public static File getCacheFile(FileUtil.DirEnum dir, String name) {
        File folder = new File(ProviderRegistry.getContext().getCacheDir(), dir.name().toLowerCase(Locale.ROOT));
        folder.mkdirs();
        return new File(folder, name);
    }
}
