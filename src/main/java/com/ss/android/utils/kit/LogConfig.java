package com.ss.android.utils.kit;

import android.util.Log;

/**
 * 日志输出配置
 */
public final class LogConfig {

  public static volatile int level = Log.INFO;

  public static boolean isLoggable() {
    return (level <= Log.DEBUG);
  }
}
