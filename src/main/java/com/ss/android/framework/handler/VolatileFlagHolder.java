/*
 * Holds one boolean flag, declared volatile so writes are seen across threads.
 */
package com.ss.android.framework.handler;

public final class VolatileFlagHolder {
    public volatile boolean enabled;
}
