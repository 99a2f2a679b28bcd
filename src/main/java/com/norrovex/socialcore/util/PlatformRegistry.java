/*
 * Maps platform names to PlatformConfig. Builder collects registrations and build hands the
 * registry its own copy, so registering more on the same builder afterwards leaves an already
 * built registry unchanged.
 */
package com.norrovex.socialcore.util;

import com.norrovex.socialcore.config.PlatformConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台名（qq、wei_bo、wei_xin、hw_system）到平台配置的注册表
 */
public class PlatformRegistry {

    private final Map<String, PlatformConfig> platforms;

    private PlatformRegistry(Map<String, PlatformConfig> platforms) {
        this.platforms = platforms;
    }

    /** Null when nothing is registered under that name. */
    public PlatformConfig get(String name) {
        // Names match exactly, case included.
        return platforms.get(name);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Map<String, PlatformConfig> platforms = new HashMap<>();

        public Builder register(String name, PlatformConfig config) {
            // A second registration under the same name replaces the first.
            platforms.put(name, config);
            return this;
        }

        public PlatformRegistry build() {
            return new PlatformRegistry(new HashMap<>(platforms));
        }
    }
}
