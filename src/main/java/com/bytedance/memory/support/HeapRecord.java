/*
 * Record stamped with its creation time in milliseconds, plus an initially empty JSON extras
 * object.
 */
package com.bytedance.memory.support;

import org.json.JSONObject;

public final class HeapRecord {
  public long timestamp;
  public JSONObject extras;

  public HeapRecord() {
    this.extras = new JSONObject();
    this.timestamp = System.currentTimeMillis();
  }
}
