package com.ss.android.buzz.audio.record;

import java.util.List;

/**
 * Audio Record Listener
 */
public interface AudioRecordListener {

  /**
   * @param time time
   * @param index index
   * @param data 数据 list
   * @return 处理结果
   */
  boolean onSegmentUpdate(long time, int index, List<? extends Object> data);
}
