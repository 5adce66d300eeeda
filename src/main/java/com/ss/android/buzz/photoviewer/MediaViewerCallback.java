/*
 * Contract for deciding swipe-down, showing or hiding controls, and page selection.
 */
package com.ss.android.buzz.photoviewer;

public interface MediaViewerCallback {
    boolean canSwipeDown();

    void onHideControls();

    void onPageSelected(int position);

    void onShowControls();
}
