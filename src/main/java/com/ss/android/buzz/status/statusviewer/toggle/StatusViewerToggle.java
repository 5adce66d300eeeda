/*
 * Sets whether the status viewer is expanded.
 */
package com.ss.android.buzz.status.statusviewer.toggle;

public interface StatusViewerToggle {

    void setSpread(boolean spread);
}
