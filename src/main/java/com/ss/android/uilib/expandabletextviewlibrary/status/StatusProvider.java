/*
 * Single-method contract that reports the current status as a StatusType value.
 */
package com.ss.android.uilib.expandabletextviewlibrary.status;

import com.ss.android.uilib.expandabletextviewlibrary.app.StatusType;

public interface StatusProvider{

    StatusType getStatus();
}
