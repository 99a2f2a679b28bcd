/*
 * Reports a cancel flag fixed at construction to the Qiniu uploader, so it cannot change once an
 * upload has started.
 */
package com.soldalin.game.support;

public final class CancelChecker implements com.qiniu.android.storage.UpCancellationSignal {
    public final boolean cancelled;

    public CancelChecker(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public final boolean isCancelled() {
        return cancelled;
    }
}
