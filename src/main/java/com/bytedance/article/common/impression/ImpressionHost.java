package com.bytedance.article.common.impression;

/**
 * A view that tracks the impression of the item it shows: it binds the item's state and is told
 * when impressions resume, pause, or should be checked again later.
 */
public interface ImpressionHost {
    void onImpressionResume();

    void onImpressionPause();

    void deferImpressionCheck();

    void bindImpressionData(ImpressionState state);
}
