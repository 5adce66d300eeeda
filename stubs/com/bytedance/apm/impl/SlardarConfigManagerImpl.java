// Stand-in for the APM SDK's settings manager: keeps the monitor settings in memory (nothing is
// fetched) and tells the listeners when they are set.
package com.bytedance.apm.impl;

import com.bytedance.services.apm.api.IConfigListener;
import com.bytedance.services.apm.api.IConfigManager;

import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;

public final class SlardarConfigManagerImpl implements IConfigManager {
    private final CopyOnWriteArrayList<IConfigListener> listeners = new CopyOnWriteArrayList<>();
    private volatile JSONObject config;

    @Override
    public void registerConfigListener(IConfigListener listener) {
        if (listener == null) return;
        listeners.addIfAbsent(listener);
        if (config != null) listener.onConfigReady(config);
    }

    @Override
    public void setConfig(JSONObject config) {
        this.config = config;
        for (IConfigListener l : listeners) l.onConfigReady(config);
    }

    @Override
    public JSONObject getConfig() {
        return config;
    }
}
