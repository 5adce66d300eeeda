package com.bytedance.i18n.business.framework.legacy.service.network;

/**
 * The cached responses of the API hosts.
 */
public interface CacheStore {
  /** Drops every cached response (the hosts changed). */
  void clear();
}
