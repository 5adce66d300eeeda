/*
 * Global flag, off by default, that together with Log2.debugEnabled lets DefaultPrinter format
 * messages.
 */
package com.bytedance.memory.support;

public final class DebugConfig {
  public static boolean enabled = false;
}
