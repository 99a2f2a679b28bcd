/*
 * Checks that InputCheckUtil's validators return true for bad account, password and
 * confirm-password input and show a toast that names the broken rule, and that the account field's
 * input filter drops anything but letters and digits. It runs under Robolectric, so toasts and an
 * EditText exist without a device.
 */
package com.soldalin.game.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.soldalin.mlzb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InputCheckUtilTest {

    @Test
    public void accountAndPasswordRulesSayWhy() {
        assertRefused(InputCheckUtil.isAccountInvalid(""), R.string.tip_account_empty);
        // Five characters is refused for length while six (abc123) passes, which pins the lower
        // bound between them.
        assertRefused(InputCheckUtil.isAccountInvalid("abc12"), R.string.tip_account_length);
        // Seven characters passes the length check, so only the underscore can cause this refusal.
        assertRefused(InputCheckUtil.isAccountInvalid("abc_123"), R.string.tip_account_illegal);
        assertFalse(InputCheckUtil.isAccountInvalid("abc123"));
        // Seventeen characters is refused for length, while eight (pass1234) passes.
        assertRefused(InputCheckUtil.isPasswordInvalid("a1234567890123456"), R.string.tip_password_length);
        assertRefused(InputCheckUtil.isPasswordInvalid("pass 1234"), R.string.tip_password_illegal);
        assertFalse(InputCheckUtil.isPasswordInvalid("pass1234"));
        assertRefused(InputCheckUtil.isConfirmPasswordInvalid("pass1234", "pass1235"), R.string.tip_password_differ);
        assertFalse(InputCheckUtil.isConfirmPasswordInvalid("pass1234", "pass1234"));
    }

    @Test
    public void accountFieldKeepsOnlyLettersAndDigits() {
        EditText account = new EditText(RuntimeEnvironment.getApplication());
        InputCheckUtil.limitInput(account);
        // setText runs through the filters that limitInput installed, so the space and the
        // underscore are gone before the text is stored.
        account.setText("ab c_12");
        assertEquals("abc12", account.getText().toString());
        assertTrue(InputCheckUtil.isIllegalText("ab c"));
    }

    private static void assertRefused(boolean invalid, int tip) {
        // A toast is shown through the main looper, which Robolectric runs only when told, so it
        // is drained before the latest toast text is read.
        ShadowLooper.idleMainLooper();
        assertTrue(invalid);
        assertEquals(RuntimeEnvironment.getApplication().getString(tip), ShadowToast.getTextOfLatestToast());
    }
}
