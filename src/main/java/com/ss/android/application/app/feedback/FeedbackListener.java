package com.ss.android.application.app.feedback;

import android.view.View;

/**
 * Told when an image of the feedback list is clicked.
 */
public interface FeedbackListener {
    void openPhotoViewer(String url, String tag, View view);
}
