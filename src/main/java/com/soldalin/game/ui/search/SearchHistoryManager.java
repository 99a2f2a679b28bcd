package com.soldalin.game.ui.search;

import android.text.TextUtils;

import com.soldalin.game.util.PrefsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The search page's keywords, newest first and each once; kept in the preferences.
 */
public class SearchHistoryManager {

    private static final String KEY = "search_history";
    private static volatile SearchHistoryManager instance;

    private final List<String> history = new ArrayList<>();

    public static SearchHistoryManager getInstance() {
        if (instance == null) {
            synchronized (SearchHistoryManager.class) {
                if (instance == null) {
                    instance = new SearchHistoryManager();
                }
            }
        }
        return instance;
    }

    /** Loads what an earlier run saved. */
    SearchHistoryManager() {
        String[] saved = PrefsHelper.getInstance().getObject(KEY, String[].class);
        if (saved != null) history.addAll(Arrays.asList(saved));
    }

    /** Puts the keyword first; an earlier search for it moves up rather than repeating. */
    public void add(String keyword) {
        if (TextUtils.isEmpty(keyword)) return;
        history.remove(keyword);
        history.add(0, keyword);
        save();
    }

    public List<String> getHistory() {
        return new ArrayList<>(history);
    }

    public void clear() {
        history.clear();
        save();
    }

    private void save() {
        PrefsHelper.getInstance().putObject(KEY, history);
    }
}
