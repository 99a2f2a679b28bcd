/*
 * The one method utilities call for a Context, via ProviderRegistry.
 */
package com.soldalin.game.util.provider;

import android.content.Context;

/**
 * 为工具类提供应用级 Context
 */
public interface Provider {
    Context getContext();
}
