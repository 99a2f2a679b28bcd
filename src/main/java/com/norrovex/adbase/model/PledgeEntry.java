package com.norrovex.adbase.model;

/**
 * A vendor's pledge (保底) entry, listed by IVendor.getPledgeEntries(); no caller reads its members.
 */
public class PledgeEntry {
}
