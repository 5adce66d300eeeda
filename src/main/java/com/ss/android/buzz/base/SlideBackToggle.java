/*
 * Lets a page turn its swipe-back gesture on or off.
 */
package com.ss.android.buzz.base;

public interface SlideBackToggle {

  /**
   * 打开关闭滑动交互
   */
  void setSwipeBackEnabled(boolean enable);
}
