package com.soldalin.game.ui.base;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * How a screen sits against the status bar; a screen picks its mode in initStatusBar.
 */
public class StatusBarValue {

    public enum LayoutMode {
        /** content is drawn under the status bar */
        FULLSCREEN,
        /** content is drawn under the status bar behind a spacer of the bar's height */
        OCCUPY_VIEW,
        /** content starts below the status bar */
        BELOW_STATE_BAR_WEB
    }

    private LayoutMode layoutMode = LayoutMode.BELOW_STATE_BAR_WEB;

    public void setLayoutMode(LayoutMode layoutMode) {
        this.layoutMode = layoutMode;
    }

    /** Sets up the window, and adds the spacer to the top of root for OCCUPY_VIEW. */
    void apply(Activity activity, LinearLayout root) {
        if (layoutMode == LayoutMode.BELOW_STATE_BAR_WEB) return;
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        if (layoutMode == LayoutMode.OCCUPY_VIEW) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
            root.addView(new View(activity), ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
    }
}
