/*
 * Logger that stores each debug or warn call in memory as a LogEntry with level "d" or "w". Calls
 * made while LogConfig.disabled is true at that moment are not stored. Nothing in this class
 * removes stored entries.
 */
package com.ss.android.application.app.core.util.log.base;

import java.util.ArrayList;
import java.util.List;

public final class BufferedLogger implements Logger {
    public List<LogEntry> entries = new ArrayList<>();

    /**
     * Synchronized so that concurrent callers add to the list one at a time.
     */
    private synchronized void addEntry(String level, String tag, String message) {
        LogEntry logEntry = new LogEntry();
        logEntry.level = level;
        logEntry.tag = tag;
        logEntry.message = message;
        this.entries.add(logEntry);
    }

    @Override
    public final void debug(String tag, String message) {
        if (!LogConfig.disabled) {
            addEntry("d", tag, message);
        }
    }

    @Override
    public final void warn(String tag, String message) {
        if (!LogConfig.disabled) {
            addEntry("w", tag, message);
        }
    }
}
