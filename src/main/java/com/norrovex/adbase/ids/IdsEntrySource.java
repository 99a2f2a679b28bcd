package com.norrovex.adbase.ids;

import com.norrovex.adbase.model.ADVendorEntry;

/**
 * Hands out the ids of one slot, one per attempt. isRefreshConfig is true on retries; the slot
 * given to a source is fixed, so it does not change the pick.
 */
public interface IdsEntrySource {

    /**
     * Gets the fetched entry (null when the slot has no untried id left) on the main thread.
     */
    interface FetchCallback {
        void onFetched(ADVendorEntry entry);
    }

    ADVendorEntry fetchEntry(boolean isRefreshConfig);

    void fetchEntryAsync(boolean isRefreshConfig, FetchCallback callback);

    /**
     * True while the slot holds an id not yet fetched in this round.
     */
    boolean canRetry();

    /**
     * Ends the round: the next fetch starts again from the slot's first id.
     */
    void reset();
}
