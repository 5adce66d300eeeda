package com.ss.android.utils.kit;

import android.os.SystemClock;
import android.util.Log;

/**
 * 日志输出配置
 */
public final class LogConfig {

  public static volatile int level = Log.INFO;

  /** Time of the last markTime call (elapsed realtime, ms), 0 before the first. */
  public static volatile long lastMarkTime;

  public static boolean isLoggable() {
    return (level <= Log.DEBUG);
  }

  /**
   * Marks a point in time and returns the ms since the previous mark (0 for the first); with
   * debug logging on, the interval is also logged.
   */
  public static long markTime() {
    long now = SystemClock.elapsedRealtime();
    long since = lastMarkTime == 0 ? 0 : now - lastMarkTime;
    lastMarkTime = now;
    if (isLoggable()) {
      Log.d("LogConfig", "mark +" + since + " ms");
    }
    return since;
  }
}
