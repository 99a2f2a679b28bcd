package com.soldalin.game.ui.titlebar;

import com.soldalin.mlzb.R;

/**
 * The look of a title bar: the layout it is made from.
 */
public class TitleBarStyles {

    final int layoutId;

    private TitleBarStyles(int layoutId) {
        this.layoutId = layoutId;
    }

    /** back on the left, title in the middle, an optional text button on the right */
    public static TitleBarStyles standard() {
        return new TitleBarStyles(R.layout.title_bar_standard);
    }
}
