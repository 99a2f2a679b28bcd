package com.norrovex.adbase.selector;

import com.norrovex.adbase.ids.IdsEntrySource;
import com.norrovex.adbase.model.ADVendorEntry;

/**
 * 广告 id 选择器 of a reward video request: one id per attempt.
 */
public interface IdsSelector {

    ADVendorEntry fetchEntry(boolean forceRefresh);

    void fetchEntryAsync(boolean forceRefresh, IdsEntrySource.FetchCallback callback);

    boolean canRetry();
}
