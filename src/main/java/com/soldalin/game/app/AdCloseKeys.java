/*
 * Key string that joins "adClose-" with the app version code, so version 12 gives "adClose-12".
 */
package com.soldalin.game.app;

import com.soldalin.game.util.AppUtil;

public interface AdCloseKeys {
    String AD_CLOSE_KEY = "adClose-" + AppUtil.getVersionCode();
}
