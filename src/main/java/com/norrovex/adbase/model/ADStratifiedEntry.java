package com.norrovex.adbase.model;

import java.util.List;

/**
 * The ids of one ad slot, in the order they are tried.
 */
public class ADStratifiedEntry {

    private final List<ADVendorEntry> entries;

    public ADStratifiedEntry(List<ADVendorEntry> entries) {
        this.entries = entries;
    }

    public List<ADVendorEntry> getEntries() {
        return entries;
    }
}
