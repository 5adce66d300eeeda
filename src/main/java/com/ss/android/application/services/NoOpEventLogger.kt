/*
 * Implements JsonEventSink as disabled: events are dropped, and the session id is an empty string.
 */
package com.ss.android.application.services

import org.json.JSONObject

class NoOpEventLogger: JsonEventSink {
  override fun sendEvent(tagName: String, jsonObject: JSONObject) {
  }

  override fun getSessionId(): String {
    return ""
  }

  override fun isEnabled(): Boolean {
    return false
  }
}
