package com.ss.android.buzz.analyse;

import java.util.List;
import java.util.Map;

/**
 * Analyse Data Source
 *
 * @param <T> 列表 item
 */
public interface AnalyseDataSource<T> {

  /**
   * 加载所有 event
   *
   * @param continuation c
   * @return all events
   */
  Object loadEvents(kotlin.coroutines.b<? super Map<AnalyseEvent, ? extends List<? extends T>>> continuation);

  /**
   * 过滤 Event
   *
   * @param event 事件
   * @param reports 待过滤的原数据列表
   * @return 过滤之后的列表
   */
  List<T> filterEvents(AnalyseEvent event, List<Analyse> reports);

  /**
   * 保存 Event
   *
   * @param event 事件
   * @param reports list
   */
  void saveEvents(AnalyseEvent event, List<? extends T> reports);
}
