package com.ss.android.application.article.video.api;

/**
 * Groups the callback interfaces; none declares any method. Callback keys the surface
 * dispatchers' listeners.
 */
public interface VideoCallbacks {

    public interface Callback {
    }

    public interface ProgressCallback {
    }

    public interface StateCallback {
    }
}
