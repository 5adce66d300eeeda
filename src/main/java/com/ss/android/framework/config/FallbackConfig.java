package com.ss.android.framework.config;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Settings of the http fallback: a failed https request to one of {@link #httpFallbackHosts} is
 * sent again over plain http when the fallback mode is 1. Nothing falls back until the hosts and
 * the mode are set.
 */
public final class FallbackConfig {
    /** Hosts allowed to fall back to http; null while none are configured. */
    public static volatile Set<String> httpFallbackHosts;

    public static final SettingsHolder settingsHolder = new SettingsHolder();

    private FallbackConfig() {
    }

    public static void setHttpFallbackHosts(Set<String> hosts) {
        httpFallbackHosts = hosts == null ? null : Collections.unmodifiableSet(new HashSet<>(hosts));
    }

    public static final class Settings {
        /** 1 turns the http fallback on, anything else leaves it off. */
        private Integer fallbackMode = 0;

        public Integer getFallbackMode() {
            return fallbackMode;
        }

        public void setFallbackMode(Integer fallbackMode) {
            this.fallbackMode = fallbackMode == null ? 0 : fallbackMode;
        }
    }

    public static final class SettingsHolder {
        private volatile Settings settings = new Settings();

        public Settings getSettings() {
            return settings;
        }

        public void setSettings(Settings settings) {
            this.settings = settings == null ? new Settings() : settings;
        }
    }
}
