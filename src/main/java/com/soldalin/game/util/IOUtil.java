package com.soldalin.game.util;

import java.io.Closeable;

public class IOUtil {

    /**
     * Closes each non-null argument and ignores what close throws.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) continue;
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
