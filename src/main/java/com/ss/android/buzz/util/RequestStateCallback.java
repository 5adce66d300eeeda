/*
 * Callback notified when a request starts, ends, or fails.
 */
package com.ss.android.buzz.util;

public interface RequestStateCallback {
    void onRequestEnd();

    void onRequestError();

    void onRequestStart();
}
