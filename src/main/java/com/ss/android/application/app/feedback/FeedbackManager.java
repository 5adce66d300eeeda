package com.ss.android.application.app.feedback;

/**
 * Entry point of the feedback feature. isAllowed tells the request layer whether a url may be sent
 * with a gzip-compressed body: the feedback upload endpoints (paths under "/feedback/") take their
 * forms uncompressed.
 */
public final class FeedbackManager {
    private static final FeedbackManager INSTANCE = new FeedbackManager();

    private FeedbackManager() {
    }

    public static FeedbackManager getInstance() {
        return INSTANCE;
    }

    public boolean isAllowed(String url) {
        return url == null || !url.contains("/feedback/");
    }
}
