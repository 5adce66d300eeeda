package com.ss.android.uilib.expandabletextviewlibrary.app;

/**
 * Whether an expandable text shows in full or collapsed.
 */
public enum StatusType {
    STATUS_EXPAND,
    STATUS_CONTRACT
}
