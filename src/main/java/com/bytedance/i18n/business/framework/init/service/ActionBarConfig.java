package com.bytedance.i18n.business.framework.init.service;

/**
 * Video and action-bar style switches, copied in at startup (StartupInitTask) from the cold-start
 * config or AppController and from the display settings. Until then they hold the values that
 * the defaults there give (double_video_v410_style 7, video_ending_view_style true).
 */
public final class ActionBarConfig {
  /** ui_style_feed_image_position == 1. */
  public static volatile boolean useAlternateStyle;
  public static volatile boolean videoEndingViewStyle = true;
  /** The low bits of double_video_v410_style, one flag per bit value. */
  public static volatile boolean hasFlag1 = true;
  public static volatile boolean hasFlag2 = true;
  public static volatile boolean hasFlag4 = true;
  public static volatile boolean hasFlag8;
  public static volatile boolean hasFlag16;
  public static volatile boolean downloadVideoModeOn;

  private ActionBarConfig() {
  }
}
