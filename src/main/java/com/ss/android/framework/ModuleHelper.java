/*
 * Process-wide singleton that hands out the Gson and Context held by its ModuleConfig;
 * moduleConfig must be assigned before either getter is called, or ensureInitialized throws
 * IllegalStateException.
 */
package com.ss.android.framework;

import android.content.Context;

import com.google.gson.Gson;

public final class ModuleHelper {
    public ModuleConfig moduleConfig;

    /**
     * The instance is created when this nested class is first initialized, which happens on the
     * first getInstance call.
     */
    public static final class Holder {
        public static ModuleHelper INSTANCE = new ModuleHelper();
    }

    private ModuleHelper() {
    }

    public static ModuleHelper getInstance() {
        return Holder.INSTANCE;
    }

    public final Gson getGson() {
        // Fails fast here instead of a NullPointerException on moduleConfig.config below.
        ensureInitialized();
        return this.moduleConfig.config.utils.getGson();
    }

    public final Context getContext() {
        ensureInitialized();
        return this.moduleConfig.config.context;
    }

    public final void ensureInitialized() {
        if (Holder.INSTANCE.moduleConfig == null) {
            throw new IllegalStateException("You must call applyConfig(config) to set a config to SharePrefModuleHelper before use it!");
        }
    }
}
