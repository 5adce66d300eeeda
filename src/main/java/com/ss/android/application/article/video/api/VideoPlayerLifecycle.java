/*
 * Player lifecycle driven by onStart and onStop with a Context, plus readiness, resumability and
 * start and end times; one nested listener receives the attached View.
 */
package com.ss.android.application.article.video.api;

import android.content.Context;
import android.view.View;

public interface VideoPlayerLifecycle {

    public interface VideoControlListener {
        void onAttachView(View view);
    }

    public interface VideoPlayerListener {
    }

    public interface VideoStateListener {
    }

    boolean canResume(Context context);

    long getEndTime();

    long getStartTime();

    boolean isReady();

    void onStart(Context context);

    void onStop(Context context);
}
