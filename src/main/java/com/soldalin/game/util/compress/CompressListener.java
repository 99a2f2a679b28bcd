/*
 * Callbacks for one compression run: it starts, then yields a file or an error.
 */
package com.soldalin.game.util.compress;

import java.io.File;

public interface CompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
