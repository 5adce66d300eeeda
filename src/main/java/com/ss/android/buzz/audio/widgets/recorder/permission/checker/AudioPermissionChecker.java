/*
 * Reports as a boolean whether audio recording permission is granted.
 */
package com.ss.android.buzz.audio.widgets.recorder.permission.checker;

public interface AudioPermissionChecker {

  /**
   * 检测录制权限
   *
   * @return 权限结果
   */
  boolean check();
}
