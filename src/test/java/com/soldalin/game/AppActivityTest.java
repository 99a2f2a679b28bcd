/*
 * Starts AppActivity under Robolectric and drives it through AppNative's static calls, reading
 * what the game was sent from the GameLog rule. The first test follows start-up: the launch image
 * stays visible until the game's login call hides it. The second opens the common keyboard and
 * checks that the confirmed text comes back to the game URL-encoded, with the panel hidden
 * afterwards.
 */
package com.soldalin.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.soldalin.game.app.App;
import com.soldalin.mlzb.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Rule
    public GameLog log = new GameLog();

    @Test
    public void bootsToTheGameViewUnderTheLaunchImage() {
        // Checks that the test runs with the app's own App class rather than a default
        // Application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertSame(activity, AppActivity.instance);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivLaunch).getVisibility());
        // onResumeCallback is already in the log because setup() takes the activity through
        // resume.
        assertTrue(log.game().contains("window.AppNative.onResumeCallback()"));

        AppNative.login("");
        assertEquals(View.GONE, activity.findViewById(R.id.ivLaunch).getVisibility());
        assertTrue(log.game().contains("window.AppNative.loginCallback();"));
    }

    @Test
    public void commonKeyboardAnswersWithTheTypedTextUrlEncoded() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AppNative.launchKeyboard("{\"keyboard\":\"common\",\"type\":\"text\",\"limit\":20,\"maxLine\":-1,\"content\":\"\"}");
        // Calling game() idles the main looper; its returned text is not needed here.
        log.game();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlCommKeyboard).getVisibility());

        ((TextView) activity.findViewById(R.id.etCommContent)).setText("hello world");
        // Gives 400 ms of real time, with the looper running, for work started by the text change
        // to come back before the confirm.
        log.gameAfter(400);
        activity.findViewById(R.id.tvCommSure).performClick();

        String game = log.game();
        assertTrue(game.contains("window.AppNative.launchKeyboardCallback('{\"keyboard\":\"common\""));
        assertTrue(game.contains("\"content\":\"hello%20world\""));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rlCommKeyboard).getVisibility());

        // confirmed at once after typing: the text typed last goes too
        AppNative.launchKeyboard("{\"keyboard\":\"common\",\"content\":\"\"}");
        ((TextView) activity.findViewById(R.id.etCommContent)).setText("quick");
        activity.findViewById(R.id.tvCommSure).performClick();
        assertTrue(log.game().contains("\"content\":\"quick\""));
    }
}
