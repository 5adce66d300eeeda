/*
 * Configuration for the event module: a context, two loggers, a Gson instance and two flags, with
 * enabled defaulting to true. EventConfigHolder makes a fresh parameter object from a context,
 * EventConfig wraps one, and EventModuleHelper reads its enabled flag and context.
 */
package com.ss.android.framework.eventmodule;

import android.content.Context;

import com.ss.android.framework.eventlog.BusinessLogger;
import com.ss.android.framework.eventlog.LegacyLogger;

public final class EventConfig {

    public static final class EventConfigBuilder {
        public final Context context;
        public LegacyLogger legacyEventLogger;
        public com.google.gson.Gson gson;
        public boolean enabled = true;
        public boolean enableEncrypt;
        public BusinessLogger businessEventLogger;

        public EventConfigBuilder(Context context) {
            this.context = context;
        }

    }

    public static final class EventConfigHolder {
        public EventConfigBuilder params;

        public EventConfigHolder(Context context) {
            this.params = new EventConfigBuilder(context);
        }

    }
    public EventConfigBuilder config;

    /**
     * 建造模式
     * @param builder 配置类
     */
    public EventConfig(EventConfigBuilder builder) {
        config = builder;
    }
}
