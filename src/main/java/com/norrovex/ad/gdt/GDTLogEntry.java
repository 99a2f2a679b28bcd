/*
 * Builds GDT ad event records: each factory starts from a LogEntry tagged with the GDT vendor name
 * and the pos id, and the two failure factories also set the vendor's code and message.
 */
package com.norrovex.ad.gdt;

import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;

/**
 * The GDT loader's ad event records, built the way the CSJ side builds them inline.
 */
class GDTLogEntry {

    /**
     * Shared start of every record; setPosId returns the entry, so the callers keep chaining
     * setters on it.
     */
    private static LogEntry of(LogKey logKey, String posId) {
        return LogEntry.newInstance(logKey, ADVendorType.GDT.getVendor()).setPosId(posId);
    }

    static LogEntry showError(String posId, int code, String msg) {
        return of(LogKey.SHOW_FAIL, posId).setCode(code).setMsg(msg);
    }

    static LogEntry showSuccess(String posId) {
        return of(LogKey.SHOW_SUCCESS, posId);
    }

    static LogEntry click(String posId) {
        return of(LogKey.CLICK_AD, posId);
    }

    static LogEntry cacheSuccess(String posId) {
        return of(LogKey.CACHE_AD_SUC, posId);
    }

    static LogEntry cacheError(String posId, int code, String msg) {
        return of(LogKey.CACHE_AD_FAIL, posId).setCode(code).setMsg(msg);
    }
}
