package com.norrovex.adbase.ids;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.model.ADStratifiedEntry;
import com.norrovex.adbase.model.ADVendorEntry;

import java.util.Collections;
import java.util.List;

/**
 * Gives the slot's ids in order, each once per round, so a failed load retries with the next.
 */
public class RetryingIdsEntry implements IdsEntrySource {

    private final List<ADVendorEntry> entries;
    private int next;

    public RetryingIdsEntry(ADStratifiedEntry stratifiedEntry) {
        this.entries = stratifiedEntry == null ? Collections.emptyList() : stratifiedEntry.getEntries();
    }

    @Override
    public synchronized ADVendorEntry fetchEntry(boolean isRefreshConfig) {
        return next < entries.size() ? entries.get(next++) : null;
    }

    /**
     * Fetches on InitializeManager's executor and delivers on its main-thread handler.
     */
    @Override
    public void fetchEntryAsync(boolean isRefreshConfig, FetchCallback callback) {
        InitializeManager manager = InitializeManager.getInstance();
        manager.getExecutor().execute(() -> {
            ADVendorEntry entry = fetchEntry(isRefreshConfig);
            manager.getHandler().post(() -> callback.onFetched(entry));
        });
    }

    @Override
    public synchronized boolean canRetry() {
        return next < entries.size();
    }

    @Override
    public synchronized void reset() {
        next = 0;
    }
}
