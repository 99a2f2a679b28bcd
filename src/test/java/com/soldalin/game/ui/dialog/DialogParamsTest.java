/*
 * Builds dialogs through the DialogParams builder on a bare activity. It checks that the
 * cancelable flag and the delete-account word check reach the dialog that is built.
 */
package com.soldalin.game.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.soldalin.mlzb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogParamsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void cancelableFlagReachesTheDialog() {
        Dialog locked = DialogParams.create(activity).setContent("?").setCancelable(false).buildDouble();
        locked.show();
        locked.onBackPressed();
        // Here a tap on dialog_top counts as a tap beside the dialog, and it must not dismiss a
        // dialog that is not cancelable.
        locked.findViewById(R.id.dialog_top).performClick();
        assertTrue("back and a tap beside it leave it open", locked.isShowing());

        // Without setCancelable the default applies, and back closes the dialog.
        Dialog open = DialogParams.create(activity).setContent("?").buildDouble();
        open.show();
        open.onBackPressed();
        assertFalse(open.isShowing());
    }

    @Test
    public void deleteAccountConfirmsOnlyWithTheTypedWord() {
        int[] confirmed = {0};
        Dialog dialog = DialogParams.create(activity).setOnSureClick(v -> confirmed[0]++).buildDeleteAccount();
        dialog.show();
        EditText input = dialog.findViewById(R.id.etContent);

        // "Delete" with a capital letter is refused: nothing is confirmed, the dialog stays open,
        // and the tip string is shown as a toast.
        input.setText("Delete");
        dialog.findViewById(R.id.tvSure).performClick();
        assertEquals(0, confirmed[0]);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.account_login_off_tip_toast), ShadowToast.getTextOfLatestToast());

        // Surrounding spaces are accepted, so the typed word is trimmed before the exact lowercase
        // match; one tap confirms once and dismisses the dialog.
        input.setText(" delete ");
        dialog.findViewById(R.id.tvSure).performClick();
        assertEquals(1, confirmed[0]);
        assertFalse(dialog.isShowing());
    }
}
