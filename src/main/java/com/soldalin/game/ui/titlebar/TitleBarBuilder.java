/*
 * Holds the title bar settings that a screen sets through chained calls. build then inflates the
 * style's layout and applies them: the title text, the back action, and the right text button's
 * visibility, text and click.
 */
package com.soldalin.game.ui.titlebar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldalin.mlzb.R;

/**
 * Collects what a screen wants in its title bar (BaseActivity.setupToolbar) and builds the bar.
 */
public class TitleBarBuilder {

    private final Activity activity;
    private TitleBarStyles style;
    /**
     * 0 means unset here and for rightTextRes; build then leaves the layout's text.
     */
    private int titleRes;
    private int rightTextRes;
    private boolean showRight;
    private View.OnClickListener backClick;
    private View.OnClickListener rightClick;

    /**
     * The activity is used for inflation and as the default back target.
     */
    public TitleBarBuilder(Activity activity) {
        this.activity = activity;
    }

    public TitleBarBuilder style(TitleBarStyles style) {
        this.style = style;
        return this;
    }

    public TitleBarBuilder title(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public TitleBarBuilder rightText(int rightTextRes) {
        this.rightTextRes = rightTextRes;
        return this;
    }

    public TitleBarBuilder showRight(boolean showRight) {
        this.showRight = showRight;
        return this;
    }

    /** Replaces the default back action, which finishes the screen. */
    public TitleBarBuilder backClick(View.OnClickListener backClick) {
        this.backClick = backClick;
        return this;
    }

    public TitleBarBuilder rightClick(View.OnClickListener rightClick) {
        this.rightClick = rightClick;
        return this;
    }

    /** Null when no style was applied: the screen then has no title bar. */
    public View build(ViewGroup parent) {
        if (style == null) return null;
        // Inflated against parent for its layout params but not attached; the caller adds the
        // returned view.
        View bar = LayoutInflater.from(activity).inflate(style.layoutId, parent, false);
        TextView title = bar.findViewById(R.id.titleText);
        if (titleRes != 0) title.setText(titleRes);
        bar.findViewById(R.id.titleBack).setOnClickListener(backClick != null ? backClick : v -> activity.finish());
        TextView right = bar.findViewById(R.id.titleRight);
        // Hidden unless showRight(true) was called, since the field starts false; GONE also frees
        // its space.
        right.setVisibility(showRight ? View.VISIBLE : View.GONE);
        if (rightTextRes != 0) right.setText(rightTextRes);
        // May be null, which leaves the right button with no action.
        right.setOnClickListener(rightClick);
        return bar;
    }
}
