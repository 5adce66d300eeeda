package com.ss.android.network.threadpool;

/** Thread priority applied by SSThreadFactory when a pool thread starts. */
public enum SSThreadPriority {
    LOW,
    NORMAL,
    HIGH
}
