/*
 * Shared lock plus a volatile flag recording whether initialization has finished.
 */
package com.ss.android.buzz.init;

public final class InitState {
  public static final Object LOCK;
  public static volatile boolean initialized;

  static {
    LOCK = new Object();
    InitState.initialized = false;
  }
}
