/*
 * Static entry point that forwards a metrics event to the first MetricsListener that
 * ServiceRegistry returns.
 */
package com.ss.android.application.services;

import com.bytedance.i18n.cache.ServiceRegistry;

public final class MetricsReporter {
  public static final void reportMetrics(boolean isVideo, long generateTime) {
    ServiceRegistry.getFirst(MetricsListener.class).onEvent(isVideo, generateTime);
  }
}
