package com.soldalin.game.util;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Builds a Bundle, putting each value by its type: BundleBuilder.of(key, value).build().
 */
public class BundleBuilder {

    private final Bundle bundle = new Bundle();

    public static BundleBuilder of(String key, Object value) {
        return new BundleBuilder().put(key, value);
    }

    private BundleBuilder put(String key, Object value) {
        if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else {
            bundle.putSerializable(key, (Serializable) value);
        }
        return this;
    }

    public Bundle build() {
        return bundle;
    }
}
