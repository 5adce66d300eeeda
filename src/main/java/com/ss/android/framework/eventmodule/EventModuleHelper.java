/*
 * Lazily created singleton that fetches the event module's EventConfig once, through
 * ServiceRegistry, and exposes its enabled flag and context. The instance is built on the first
 * getInstance call, when the holder class loads.
 */
package com.ss.android.framework.eventmodule;

import android.content.Context;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.framework.eventlog.EventConfigProvider;

/**
 * 单例模式的依赖容器
 */
public final class EventModuleHelper {

    public static final class InstanceHolder {
        public static final EventModuleHelper instance = new EventModuleHelper();
    }

    public static EventModuleHelper getInstance() {
        return InstanceHolder.instance;
    }

    public EventConfig config;

    private EventModuleHelper() {
        try {
            // Any exception during lookup leaves config null, which checkConfig later turns into
            // an IllegalStateException.
            config = ServiceRegistry.getFirst(EventConfigProvider.class).getConfig();
        } catch (Exception e) {
            //ignore this, handled in checkConfig()
        }
    }

    /**
     * Returns false instead of throwing when config or its parameter object is missing.
     */
    public final boolean isEnabled() {
        try {
            checkConfig();
            return config.config.enabled;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 返回配置的context
     */
    public final Context getContext() {
        // Unlike isEnabled, this throws when no config was obtained.
        checkConfig();
        return config.config.context;
    }

    /**
     * 检查 EventConfig 是否已经被配置，这里不进行 context 非空校验
     */
    public final void checkConfig() {
        if (InstanceHolder.instance.config == null) {
            throw new IllegalStateException("You must call applyConfig(config) to set a config to " +
                    "EventModuleHelper before use it!");
        }
    }
}
