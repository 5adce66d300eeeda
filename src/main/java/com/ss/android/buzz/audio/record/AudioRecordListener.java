package com.ss.android.buzz.audio.record;

import java.util.List;

/**
 * Audio Record Listener
 */
public interface AudioRecordListener {

  /**
   * @param groupId the article's group id
   * @param index index
   * @param data 数据 list
   * @return 处理结果
   */
  boolean onSegmentUpdate(long groupId, int index, List<? extends Object> data);
}
