package com.bytedance.ttnet.hostmonitor;

/**
 * The host monitor's log printer when none other is set.
 */
public final class DefaultLogPrinter implements Logger.LogPrinter {
}
