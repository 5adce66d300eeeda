/*
 * Event sink contract: check whether it is enabled, read a session id, and send named JSON events.
 */
package com.ss.android.application.services;

import org.json.JSONObject;

public interface JsonEventSink {
  boolean isEnabled();
  String getSessionId();
  void sendEvent(String eventName, JSONObject json);
}
