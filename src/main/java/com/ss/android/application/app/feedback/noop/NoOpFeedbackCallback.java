/*
 * Feedback callback that always reports the feedback entry as hidden and ignores every request to
 * change that.
 */
package com.ss.android.application.app.feedback.noop;

import com.ss.android.application.app.feedback.FeedbackCallback2;

public final class NoOpFeedbackCallback implements FeedbackCallback2 {
    @Override
    public final boolean isShowFeedbackInFeedMore() { return false; }

    @Override
    public final void setShowFeedbackInFeedMore(Boolean show) {}
}
