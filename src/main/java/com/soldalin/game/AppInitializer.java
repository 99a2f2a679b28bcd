package com.soldalin.game;

import com.soldalin.game.app.App;
import com.soldalin.game.support.UserSession;

/**
 * 启动时（隐私授权之前）的初始化
 */
public class AppInitializer {

    /**
     * Loads the saved session from preferences, so the first readers (crash report user id, the
     * API token) find it.
     */
    public static void init(App app) {
        UserSession.getInstance();
    }
}
