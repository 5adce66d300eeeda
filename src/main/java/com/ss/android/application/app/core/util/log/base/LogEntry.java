/*
 * Plain holder for one buffered log call: level letter, tag and message.
 */
package com.ss.android.application.app.core.util.log.base;

public final class LogEntry {
    public String level;
    public String message;
    public String tag;
}
