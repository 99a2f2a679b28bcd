/*
 * A pair of callbacks for tab changes, each passing the position that gained or lost selection.
 */
package com.soldalin.game.ui.view.tablayout;

public interface TabChangeListener {
    void onTabSelected(int position);
    void onTabUnselected(int position);
}
