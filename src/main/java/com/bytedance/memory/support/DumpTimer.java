/*
 * Process-wide time value that holds -1 until some code assigns it.
 */
package com.bytedance.memory.support;

public final class DumpTimer {
  public static long lastDumpTime = -1;
}
