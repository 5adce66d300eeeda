/*
 * Mutable holder for a single status string, which stays null until something assigns it.
 */
package com.ss.android.uilib.expandabletextviewlibrary.status;

public final class StatusHolder {
    public String statusText = null;
}
