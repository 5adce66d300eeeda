package com.bytedance.ttnet.hostmonitor;

public final class Logger {
    /**
     * DEBUG when the app logs debug output, otherwise OFF, which fails every level check below.
     */
    public LogLevel level = com.bytedance.common.utility.Logger.isDebug() ? LogLevel.DEBUG : LogLevel.OFF;
    public LogPrinter printer = new DefaultLogPrinter();

    /**
     * Declaration order is severity order: a message passes when the current level is at or before
     * its own.
     */
    public enum LogLevel {
        DEBUG,
        INFO,
        ERROR,
        OFF
    }

    public interface LogPrinter {
    }

    private Logger() {
    }

    // The printer is only looked up; nothing is printed.
    public static void logError(String tag, String msg) {
        if (InstanceHolder.INSTANCE.level.compareTo(LogLevel.ERROR) <= 0) {
            LogPrinter printer = InstanceHolder.INSTANCE.printer;
        }
    }

    public static void logDebug(String tag, String msg) {
        if (InstanceHolder.INSTANCE.level.compareTo(LogLevel.DEBUG) <= 0) {
            LogPrinter printer = InstanceHolder.INSTANCE.printer;
        }
    }

    public static final class InstanceHolder {
        public static final Logger INSTANCE = new Logger();
    }
}
