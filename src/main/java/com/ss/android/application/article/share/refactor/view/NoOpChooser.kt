package com.ss.android.application.article.share.refactor.view

import com.ss.android.application.article.share.refactor.strategy.IShareStrategy
import kotlin.coroutines.Continuation

/**
 * Shows no dialog and never hands back a strategy.
 */
class NoOpChooser : ShareStrategyCallback {
    // Does nothing; the continuation is never resumed
    override fun loadStrategy(continuation: Continuation<IShareStrategy>) {
    }
}
