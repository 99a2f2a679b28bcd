/*
 * EditText whose onKeyPreIme hook calls a listener when the back key is released, before the input
 * method handles the key.
 */
package com.soldalin.game.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that reports the back key pressed while the soft keyboard is up.
 */
public class BackEditText extends EditText {

    private OnBackListener onBackListener;

    public BackEditText(Context context) {
        super(context);
    }

    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP counts, so one press calls the listener once. The super call still runs,
        // so the key goes on to its usual handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && onBackListener != null) {
            onBackListener.onBack();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface OnBackListener {
        void onBack();
    }
}
