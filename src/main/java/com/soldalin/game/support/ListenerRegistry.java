/*
 * Process-wide list of change listeners, created lazily by double-checked locking on the class.
 * addListener appends without checking for duplicates, and getListeners returns the stored list
 * itself rather than a copy of it.
 */
package com.soldalin.game.support;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry {

    private static volatile ListenerRegistry instance;

    private List<Listener> listeners;

    private ListenerRegistry() {

        // The field is always null when the constructor runs, so this always creates a new empty
        // list.
        listeners = listeners == null ? new ArrayList<Listener>() : listeners;
    }

    public static ListenerRegistry getInstance() {

        if (instance == null) {

            synchronized (ListenerRegistry.class) {

                if (instance == null) {

                    instance = new ListenerRegistry();
                }
            }
        }

        return instance;
    }

    public void addListener(Listener listener) {

        listeners.add(listener);
    }

    public List<Listener> getListeners() {
        return listeners;
    }

    public interface Listener {

        void onChanged();
    }

}
