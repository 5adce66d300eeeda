/*
 * Callbacks from the publish view to its host: lifecycle notices, plus a suspending lookup for
 * link previews.
 */
package com.ss.android.dynamic.publisher.view;

import com.ss.android.buzz.comment.model.LinkPreviewResp;

public interface PublishViewCallback {
    void onDismiss3();

    void onRetry();

    void onShow();

    void onHide();

    void onClear();

    /**
     * This is a Kotlin suspend function as Java sees it. It returns either the LinkPreviewResp or
     * the coroutine-suspended marker, and in the latter case it resumes through the continuation.
     */
    Object loadSuggestion(String text, kotlin.coroutines.Continuation<? super LinkPreviewResp> continuation);
}
