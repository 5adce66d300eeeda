package com.ss.android.application.app.feedback;

/**
 * Whether the feed's more menu offers feedback (setting "feedback_in_feed_more").
 */
public interface FeedbackCallback2 {
    boolean isShowFeedbackInFeedMore();

    void setShowFeedbackInFeedMore(Boolean show);
}
