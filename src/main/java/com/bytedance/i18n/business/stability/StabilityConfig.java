/*
 * Holds a global flag that is set to true when the class loads.
 */
package com.bytedance.i18n.business.stability;

public class StabilityConfig
{
  /**
   * Volatile, so a write on one thread becomes visible to reads on other threads.
   */
  public static volatile boolean enabled;

  static
  {
    enabled = true;
  }
}
