package com.ss.android.application.app.core.util.log.base;

/**
 * Discards all messages regardless of LogConfig.disabled.
 */
public final class NoopLogger implements Logger {
    @Override
    public final void debug(String str, String str2) {
    }

    @Override
    public final void warn(String str, String str2) {
    }
}
