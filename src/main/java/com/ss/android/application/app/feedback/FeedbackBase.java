package com.ss.android.application.app.feedback;

import android.content.Context;

/**
 * Common base of the feedback services: prepare sets the feedback module up for the context.
 */
public interface FeedbackBase {
    void prepare(Context context);
}
