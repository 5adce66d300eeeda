package com.ss.android.framework;

import android.content.Context;

import com.ss.android.utils.GsonSource;

public final class ModuleConfig {
    public Config config;

    /**
     * Starts enabled. Context, processName, utils and provider stay null until assigned.
     * provider is the fallback authority of SharedPrefProvider.
     */
    public static final class Config {
        public boolean enabled = true;
        public Context context;
        public String processName;
        public GsonSource utils;
        public boolean isMainProcess;
        public String provider;

        public Config() {
        }
    }

    /**
     * Each container owns its own fresh Config.
     */
    public static final class ConfigContainer {
        public Config config = new Config();

        public ConfigContainer() {
        }
    }

    public ModuleConfig(Config config) {
        this.config = config;
    }
}
