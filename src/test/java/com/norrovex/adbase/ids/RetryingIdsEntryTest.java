/*
 * Checks how RetryingIdsEntry walks a slot's ids: one pass in order, then null until reset, and
 * nothing for a slot without config.
 */
package com.norrovex.adbase.ids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norrovex.adbase.model.ADStratifiedEntry;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.type.ADVendorType;

import org.junit.Test;

import java.util.Arrays;

public class RetryingIdsEntryTest {

    /**
     * With two ids, fetchEntry returns them in list order, canRetry turns false once the last is
     * taken, and reset brings the first back.
     */
    @Test
    public void eachIdIsTriedOncePerRoundAndResetStartsOver() {
        ADVendorEntry first = new ADVendorEntry(ADVendorType.CSJ, "a", "0");
        ADVendorEntry second = new ADVendorEntry(ADVendorType.GDT, "b", "0");
        RetryingIdsEntry ids = new RetryingIdsEntry(new ADStratifiedEntry(Arrays.asList(first, second)));

        assertEquals(first, ids.fetchEntry(false));
        assertTrue(ids.canRetry());
        assertEquals(second, ids.fetchEntry(true));
        assertFalse(ids.canRetry());
        assertNull(ids.fetchEntry(true));

        ids.reset();
        assertTrue(ids.canRetry());
        assertEquals(first, ids.fetchEntry(false));
    }

    @Test
    public void aSlotWithoutConfigGivesNoIdAndNoRetry() {
        // A null ADStratifiedEntry is accepted and acts as an empty slot.
        RetryingIdsEntry ids = new RetryingIdsEntry(null);

        assertFalse(ids.canRetry());
        assertNull(ids.fetchEntry(false));
    }
}
