/*
 * Receives one ShareResult when a platform's share attempt ends.
 */
package com.norrovex.socialcore.share;

public interface ShareCallback {
    void onResult(ShareResult result);
}
