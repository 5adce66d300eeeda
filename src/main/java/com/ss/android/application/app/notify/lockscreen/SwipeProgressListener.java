package com.ss.android.application.app.notify.lockscreen;

/**
 * Receives the horizontal scroll progress of a SwipeView.
 */
public interface SwipeProgressListener {

    /**
     * @param progress scroll offset relative to the content width
     */
    void onProgress(float progress);
}
