package com.ss.android.framework.eventlog;

import com.ss.android.framework.eventmodule.EventConfig;

/**
 * Service that supplies the event module's configuration (registered in ServiceRegistry).
 */
public interface EventConfigProvider {
    EventConfig getConfig();
}
