package com.soldalin.game.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soldalin.game.util.provider.ProviderRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchHistoryManagerTest {

    @Before
    public void setUp() {
        ProviderRegistry.register(() -> RuntimeEnvironment.getApplication());
    }

    @Test
    public void newestFirstWithoutRepeatsAndKeptOverARestart() {
        SearchHistoryManager history = new SearchHistoryManager();
        history.add("cat");
        history.add("dog");
        history.add("cat");
        assertEquals(Arrays.asList("cat", "dog"), history.getHistory());
        assertEquals("a new run loads it", Arrays.asList("cat", "dog"), new SearchHistoryManager().getHistory());

        history.clear();
        assertTrue(new SearchHistoryManager().getHistory().isEmpty());
    }
}
