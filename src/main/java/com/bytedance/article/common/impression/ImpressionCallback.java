package com.bytedance.article.common.impression;

/**
 * Told when a tracked item makes an impression; first is true for its first one.
 */
public interface ImpressionCallback {
    void onImpression(boolean first);
}
