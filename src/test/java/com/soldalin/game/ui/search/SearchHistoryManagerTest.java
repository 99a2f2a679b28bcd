/*
 * Checks the search history's newest-first order, its removal of repeats, its persistence across
 * new manager instances, and clearing. These run as one sequence because each step relies on the
 * state the last one stored.
 */
package com.soldalin.game.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryManagerTest {

    @Test
    public void newestFirstWithoutRepeatsAndKeptOverARestart() {
        SearchHistoryManager history = new SearchHistoryManager();
        history.add("cat");
        history.add("dog");
        // Adding "cat" again moves it to the front and does not store it twice.
        history.add("cat");
        assertEquals(Arrays.asList("cat", "dog"), history.getHistory());
        assertEquals("a new run loads it", Arrays.asList("cat", "dog"), new SearchHistoryManager().getHistory());

        history.clear();
        assertTrue(new SearchHistoryManager().getHistory().isEmpty());
    }
}
