/*
 * Two-level logging contract, debug and warn, each taking a tag and a message.
 */
package com.ss.android.application.app.core.util.log.base;

public interface Logger {
    void debug(String tag, String message);

    void warn(String tag, String message);
}
