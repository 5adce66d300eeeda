/*
 * Receives the new combined visibility each time a VisibilityFragment's state flips.
 */
package com.ss.android.uilib.base.page;

public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
