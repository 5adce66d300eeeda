package com.ss.eventhelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * EventBus subscribers registered on behalf of an activity, keyed by activity.toString(), so they
 * can be unregistered when that activity is destroyed.
 */
public final class ActivitySubscriberRegistry {
  public static final Map<String, List<Object>> subscribers = new ConcurrentHashMap<>();

  private ActivitySubscriberRegistry() {}
}
