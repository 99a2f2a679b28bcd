/*
 * An immutable bottom-item label: its text plus optional drawable and color resource ids, read
 * through getters only.
 */
package com.soldalin.game.model;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

public class BottomItem {
    private String text;
    @DrawableRes
    private int drawableRes;
    @ColorRes
    private int colorRes;

    /**
     * Text-only form that passes 0 for both resource ids; 0 is never a valid Android resource id,
     * so callers can test for it.
     */
    public BottomItem(String text) {
        this(text, 0, 0);
    }

    public BottomItem(String text, @DrawableRes int drawableRes, @ColorRes int colorRes) {
        this.text = text;
        this.drawableRes = drawableRes;
        this.colorRes = colorRes;
    }

    public String getText() {
        return text;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public int getColorRes() {
        return colorRes;
    }


}
