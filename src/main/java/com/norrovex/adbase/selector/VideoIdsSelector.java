package com.norrovex.adbase.selector;

import com.norrovex.adbase.ids.RetryingIdsEntry;
import com.norrovex.adbase.model.ADStratifiedEntry;

/**
 * Picks the reward video ids by the same rule as RetryingIdsEntry; each request has its own.
 */
public class VideoIdsSelector extends RetryingIdsEntry implements IdsSelector {

    public VideoIdsSelector(ADStratifiedEntry stratifiedEntry) {
        super(stratifiedEntry);
    }
}
