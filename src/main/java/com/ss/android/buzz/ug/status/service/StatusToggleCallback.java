/*
 * Callback given a visibility flag, passed to shareStatus in place of a StatusAction.
 */
package com.ss.android.buzz.ug.status.service;

public interface StatusToggleCallback {

    void onVisibilityChanged(boolean visible);
}
