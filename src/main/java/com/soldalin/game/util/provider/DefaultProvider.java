/*
 * Answers getContext with App.getInstance(), the application object.
 */
package com.soldalin.game.util.provider;

import android.content.Context;

import com.soldalin.game.app.App;

public class DefaultProvider implements Provider {

    @Override
    public Context getContext() {
        return App.getInstance();
    }
}
