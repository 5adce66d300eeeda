package com.bytedance.article.common.impression;

/**
 * Told when a tracked view becomes visible or hidden.
 */
public interface VisibilityCallback {
    void onVisibilityChanged(boolean visible);
}
