/*
 * Supplies the event module's configuration and the two loggers it writes through. getConfig
 * builds a fresh EventConfig on each call with the shared Gson, encryption turned off and new
 * logger instances. The business logger passes events to a registered JsonEventSink, and the
 * legacy logger passes them to the registered EventTracker.
 */
package com.ss.android.framework.statistic.event;

import android.content.Context;

import com.bytedance.i18n.business.framework.legacy.service.tracking.EventTracker;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.services.JsonEventSink;
import com.ss.android.framework.FrameworkGlobals;
import com.ss.android.framework.eventlog.BusinessLogger;
import com.ss.android.framework.eventmodule.EventConfig;
import com.ss.android.framework.eventlog.EventConfigProvider;
import com.ss.android.framework.eventlog.LegacyLogger;
import com.ss.android.utils.GsonProvider;

import org.json.JSONObject;

public final class EventRouter implements EventConfigProvider {
  @Override
  public EventConfig getConfig() {
    EventConfig.EventConfigHolder holder = new EventConfig.EventConfigHolder(FrameworkGlobals.application);
    holder.params.gson = GsonProvider.getGson();
    holder.params.enableEncrypt = false;
    holder.params.legacyEventLogger = new LegacyEventLogger();
    holder.params.businessEventLogger = new BusinessEventLogger();
    // The other checked fields are assigned just above, so in practice this throws
    // IllegalStateException when GsonProvider.getGson returns null.
    if (holder.params == null || holder.params.gson == null || holder.params.legacyEventLogger == null) {
      throw new IllegalStateException("you have to set the necessary attribute before build the params!");
    }
    return new EventConfig(holder.params);
  }

  public static final class BusinessEventLogger implements BusinessLogger {
    @Override
    public void log(String event, JSONObject json) {
      JsonEventSink sink = ServiceRegistry.getFirstOrNull(JsonEventSink.class);
      // When no sink is registered, the event is dropped without an error.
      if (sink == null) {
        return;
      }
      sink.sendEvent(event, json);
    }
  };

  public static final class LegacyEventLogger implements LegacyLogger {
    @Override
    public void logEvent(Context context, String category, String tag, JSONObject json, long time, boolean trigger, int channel) {
      // Every argument is passed through unchanged, including trigger and channel.
      ServiceRegistry.getFirstOrNull(EventTracker.class).trackEvent(context, category, tag, json, time, trigger, channel);
    }
  };
};
