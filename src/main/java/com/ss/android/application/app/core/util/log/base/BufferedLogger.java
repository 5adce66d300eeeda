package com.ss.android.application.app.core.util.log.base;

import java.util.ArrayList;
import java.util.List;

public final class BufferedLogger implements Logger {
    /**
     * Entries are appended in call order under the instance lock, and nothing here removes them.
     */
    public List<LogEntry> entries = new ArrayList<>();

    private synchronized void addEntry(String str, String str2, String str3) {
        LogEntry logEntry = new LogEntry();
        logEntry.level = str;
        logEntry.tag = str2;
        logEntry.message = str3;
        this.entries.add(logEntry);
    }

    @Override
    public final void debug(String str, String str2) {
        // The disabled flag is read on each call, so toggling it takes effect immediately.
        if (!LogConfig.disabled) {
            addEntry("d", str, str2);
        }
    }

    @Override
    public final void warn(String str, String str2) {
        if (!LogConfig.disabled) {
            addEntry("w", str, str2);
        }
    }
}
