package com.soldalin.game.util.provider;

import android.content.Context;

/**
 * Holds the Provider that App registers first thing in onCreate; the util classes read the
 * application Context from it.
 */
public final class ProviderRegistry {

    private static Provider provider;

    private ProviderRegistry() {
    }

    public static void register(Provider p) {
        provider = p;
    }

    public static Context getContext() {
        return provider == null ? null : provider.getContext();
    }
}
