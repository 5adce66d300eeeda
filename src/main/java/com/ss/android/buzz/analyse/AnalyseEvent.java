package com.ss.android.buzz.analyse;

import com.google.gson.JsonObject;

/**
 * Used as a map key in AnalyseDataSource.loadEvents, so equals and hashCode decide how events
 * group.
 */
public interface AnalyseEvent {

  /**
   * 事件名
   *
   * @return 事件名
   */
  String getEventName();

  /**
   * 事件的参数
   *
   * @return 参数
   */
  JsonObject getEventParams();
}
