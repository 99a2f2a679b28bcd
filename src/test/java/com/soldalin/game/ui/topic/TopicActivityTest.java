/*
 * Tests the topic picker the game opens through AppNative.launchTopic. It covers choosing topics
 * from search results, with the limit and duplicate checks, and paging of the recommended and
 * search lists, whose footer retries a failed page. StubServer is stopped and restarted mid-test
 * so that one page request fails. The game activity is paused while the picker is in front and
 * resumed before its callback is read from the GameLog rule.
 */
package com.soldalin.game.ui.topic;

import static com.soldalin.game.ScreenHost.open;
import static com.soldalin.game.ScreenHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldalin.game.AppActivity;
import com.soldalin.game.AppNative;
import com.soldalin.game.GameLog;
import com.soldalin.game.ScreenHost;
import com.soldalin.mlzb.R;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

    @Rule
    public GameLog log = new GameLog();

    @ClassRule
    public static ExternalResource server = ScreenHost.server();

    private static RecyclerView list(TopicActivity screen, int id) {
        return screen.findViewById(id);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static void tapRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void search(TopicActivity screen, String word) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.etTopic)).setText(word);
        RecyclerView results = list(screen, R.id.rvResultTopic);
        // Waiting for position 1 means results exist past position 0, which holds the typed word
        // itself.
        until(() -> results.findViewHolderForAdapterPosition(1) != null);
    }

    /** Scrolls to the load-more footer and waits until it shows the text. */
    private static void footerAfterScroll(RecyclerView list, String text) throws InterruptedException {
        // Scrolling to the last position binds the footer, so its view holder exists and its text
        // can be read.
        list.scrollToPosition(count(list) - 1);
        until(() -> {
            RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(count(list) - 1);
            return footer != null && text.equals(((TextView) footer.itemView).getText().toString());
        });
    }

    @Test
    public void chosenTopicsReachTheGameWhenItResumes() throws Exception {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // The game opens the picker with one topic already chosen, id 5.
        AppNative.launchTopic("[{\"id\":5,\"title\":\"夏日穿搭\"}]");
        TopicActivity screen = open(game.get());
        game.pause();
        search(screen, "壁纸");
        RecyclerView results = list(screen, R.id.rvResultTopic);

        // With id 5 already chosen, row 1 makes two topics, so tapping row 0 hits the limit of 2.
        tapRow(results, 1);
        tapRow(results, 0);
        assertEquals("最多只能添加 2 个话题哦~", ShadowToast.getTextOfLatestToast());
        ViewGroup tags = screen.findViewById(R.id.tagTopicView);
        // Removing the first tag, the preselected topic, frees a slot; row 1 is already chosen, so
        // tapping it again is refused as a duplicate.
        tags.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        tapRow(results, 1);
        assertEquals("请不要重复添加话题哦~", ShadowToast.getTextOfLatestToast());
        // Row 0 is the typed word; it gets id -1 and a leading #, as the callback shows.
        tapRow(results, 0);
        screen.findViewById(R.id.titleRight).performClick();

        assertTrue(screen.isFinishing());
        game.resume();
        // The callback lists topics in the order they were chosen: row 1 first (id 101), then the
        // typed word.
        assertTrue(log.game().contains("launchTopicCallback('[{\"id\":101,\"title\":\"#今日壁纸\"},{\"id\":-1,\"title\":\"#壁纸\"}]')"));
    }

    @Test
    public void aPageThatFailsIsAskedForAgainAndLaterPagesAreAddedOnce() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        AppNative.launchTopic("");
        // The activity built above is reached through its static instance rather than a kept
        // controller.
        TopicActivity screen = open(AppActivity.instance);
        RecyclerView recommended = list(screen, R.id.rvRecommendTopic);
        // 11 rows are 10 tags from the first page plus the footer, which fits the later total of
        // 12 + 1.
        until(() -> count(recommended) == 11);

        // 12 hot tags: page 2 fails while the server is down, the footer retries it
        StubServer.stop();
        footerAfterScroll(recommended, "加载失败，点击重试");
        StubServer.start();
        // Position 10 is the footer after the first page; tapping it requests page 2 again now
        // that the server is back up.
        recommended.findViewHolderForAdapterPosition(10).itemView.performClick();
        footerAfterScroll(recommended, "没有更多了");
        // 12 tags plus the footer, so the retried page was added once.
        assertEquals(12 + 1, count(recommended));

        // 12 topics hold "壁纸": the typed word, 10, then 2 more once
        search(screen, "壁纸");
        RecyclerView results = list(screen, R.id.rvResultTopic);
        StubServer.stop();
        footerAfterScroll(results, "加载失败，点击重试");
        StubServer.start();
        // Position 11 is the footer, after the typed word and 10 results.
        results.findViewHolderForAdapterPosition(11).itemView.performClick();
        footerAfterScroll(results, "没有更多了");
        // The typed word, all 12 results and the footer, with no page added twice.
        assertEquals(1 + 12 + 1, count(results));
    }
}
