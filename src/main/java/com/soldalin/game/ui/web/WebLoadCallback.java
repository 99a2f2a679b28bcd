package com.soldalin.game.ui.web;

/**
 * Told about a page's loading: its progress, and the user's retry after an error.
 */
public interface WebLoadCallback {

    void onRetry();

    default void onProgress(int progress) {
    }
}
