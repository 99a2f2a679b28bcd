package com.soldalin.game.ui;

import android.os.Bundle;
import android.view.View;

import com.soldalin.game.app.AdCloseKeys;
import com.soldalin.game.util.PrefsHelper;
import com.soldalin.mlzb.R;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity base: puts the keyboard overlay over the game view and hands it to
 * bindViews; knows whether the game page is the one showing and whether the game closed ads.
 */
public class ADActivity extends Cocos2dxActivity {

    /**
     * False while a native page started from the game is in front; true again when the game resumes.
     */
    public static boolean isCocosPage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View keyboard = getLayoutInflater().inflate(R.layout.layout_keyboard, mFrameLayout, false);
        mFrameLayout.addView(keyboard);
        bindViews(keyboard);
    }

    /**
     * The ad-close switch of the game's ad config (AppNative.setAdConfigByCocos).
     */
    public boolean isAdClose() {
        return PrefsHelper.getInstance().getBoolean(AdCloseKeys.AD_CLOSE_KEY);
    }

    protected void bindViews(View view) {
    }
}
