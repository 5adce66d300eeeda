package com.ss.android.framework;

import android.content.Context;

import com.google.gson.e;

public final class ModuleHelper {
    public ModuleConfig moduleConfig;

    /**
     * The holder class defers creating the singleton until the first getInstance call. JVM class
     * initialisation makes that creation thread-safe.
     */
    public static final class InstanceHolder {
        public static ModuleHelper INSTANCE = new ModuleHelper();
    }

    private ModuleHelper() {
    }

    public static ModuleHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final e getGson() {
        checkConfigApplied();
        return this.moduleConfig.config.utils.getGson();
    }

    public final Context getContext() {
        checkConfigApplied();
        return this.moduleConfig.config.context;
    }

    /**
     * Getters throw IllegalStateException while moduleConfig is null. They do not check config,
     * context or utils.
     */
    public final void checkConfigApplied() {
        if (InstanceHolder.INSTANCE.moduleConfig == null) {
            throw new IllegalStateException("You must call applyConfig(config) to set a config to SharePrefModuleHelper before use it!");
        }
    }
}
