package com.ss.android.application.article.video.api;

/**
 * Groups two callback interfaces; neither declares any method.
 */
public interface VideoCallbacks {

    public interface ProgressCallback {
    }

    public interface StateCallback {
    }
}
