/*
 * Shows one fragment at a time inside a single container. Construction adds every listed fragment
 * to the container hidden, each in its own committed transaction, and then selects index 0. After
 * that, selectTab shows the fragment at the chosen index and hides all the others.
 */
package com.soldalin.game.ui.view.tablayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * fragment切换器
 */
public class FragmentTabSwitcher {

    private FragmentManager fragmentManager;
    private int containerId;
    private ArrayList<Fragment> fragments;

    /**
     * The list is kept by reference, so its order fixes which fragment each tab index refers to.
     */
    public FragmentTabSwitcher(FragmentManager fragmentManager, int containerId, ArrayList<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragments = fragments;
        addFragments();
    }

    /**
     * Each add is committed on its own, and the later show and hide commits from selectTab(0)
     * queue behind them in commit order.
     */
    private void addFragments() {
        for (Fragment fragment: fragments) {
            fragmentManager.beginTransaction()
                    .add(containerId, fragment)
                    .hide(fragment)
                    .commit();
        }
        selectTab(0);
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void selectTab(int index) {
        // Each fragment gets its own transaction. An index outside 0..size-1 matches no fragment,
        // so every fragment ends up hidden.
        for (int i = 0; i < fragments.size(); i++) {

            FragmentTransaction transaction = fragmentManager.beginTransaction();

            Fragment fragment = fragments.get(i);

            if (i == index) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }

            transaction.commit();
        }
    }

}
