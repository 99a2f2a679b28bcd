package com.soldalin.game.util;

import android.widget.EditText;

/**
 * Readies an input field for typing.
 */
public class EditTextUtils {

    /** Focuses the field with the cursor after its text. */
    public static void setup(EditText editText) {
        editText.requestFocus();
        editText.setSelection(editText.length());
    }
}
