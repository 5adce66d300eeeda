/*
 * Logger implementation that discards every debug and warn call and records nothing.
 */
package com.ss.android.application.app.core.util.log.base;

public final class NoopLogger implements Logger {
    @Override
    public final void debug(String tag, String message) {
    }

    @Override
    public final void warn(String tag, String message) {
    }
}
