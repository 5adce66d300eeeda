/*
 * Layer with guide display controls: an int duration and position, a showing flag, and show and
 * tryHide calls.
 */
package com.bytedance.i18n.business.follow.service;

import com.ss.android.helolayer.Layer;

public interface FollowGuideView extends Layer {

  /**
   * 展示时长
   */
  int getDuration();

  /**
   * 弹窗位置
   */
  int getPosition();

  /**
   * 是否展示中
   */
  boolean isShowing();

  /**
   * 尝试展示
   */
  void show();

  /**
   * 尝试隐藏
   */
  void tryHide();
}
