/*
 * Checks ShareManager.share from a bare Robolectric activity. The system share answers its
 * callback at once with code 100 and starts an intent that wraps an ACTION_SEND whose text is
 * title, description and URL joined by newlines. The QQ share answers only after the activity
 * comes back to the foreground. A link without a URL, or an unknown platform, answers 101 straight
 * away.
 */
package com.soldalin.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norrovex.socialcore.share.ShareParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

    /** Through the platforms App registers at start. */
    @Test
    public void aLinkShareReachesThePlatformAndOnlyWithWhatItNeeds() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        ShareParams link = ShareParams.create(ShareParams.TYPE_LINK);
        link.setTitle("title");
        link.setDescription("description");
        link.setUrl("http://page/");
        // One-slot array so the callback lambdas can write the result code that the asserts then
        // read.
        int[] code = new int[1];

        ShareManager.share(activity, "hw_system", "share_system", link, result -> code[0] = result.getCode());
        assertEquals(100, code[0]);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("title\ndescription\nhttp://page/", send.getStringExtra(Intent.EXTRA_TEXT));

        // Reset to 0, so the next assert shows the QQ callback has not fired yet instead of seeing
        // the earlier 100.
        code[0] = 0;
        ShareManager.share(activity, "qq", "share_qq_friend", link, result -> code[0] = result.getCode());
        assertEquals(0, code[0]);
        // the user comes back from QQ's share screen
        controller.pause().stop().restart().resume();
        // Runs anything posted to the main looper while resuming, so the QQ callback's code is set
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, code[0]);
        link.setUrl(null);
        ShareManager.share(activity, "qq", "share_qq_friend", link, result -> code[0] = result.getCode());
        assertEquals(101, code[0]);
        // Reset again, so the 101 below must come from the unknown-platform call and not from the
        // URL-less QQ share.
        code[0] = 0;
        ShareManager.share(activity, "nowhere", "share", link, result -> code[0] = result.getCode());
        assertEquals(101, code[0]);
    }
}
