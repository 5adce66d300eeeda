/*
 * Callback whose loadStrategy hands its IShareStrategy back asynchronously through the supplied
 * Kotlin continuation.
 */
package com.ss.android.application.article.share.refactor.view;

import com.ss.android.application.article.share.refactor.strategy.IShareStrategy;

import kotlin.coroutines.Continuation;

public interface ShareStrategyCallback {
    void loadStrategy(Continuation<? super IShareStrategy> continuation);
}
