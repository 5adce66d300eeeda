/*
 * Returns a NoOpChooser and ignores the context and all three strategies, so loadStrategy never
 * resumes and its caller stays suspended.
 */
package com.ss.android.application.article.share.refactor.view

import android.content.Context
import com.ss.android.application.article.share.refactor.strategy.IShareStrategy

class NoOpChooserFactory : ChooserFactory {
    override fun createChooser(
        context: Context,
        textShareStrategy: IShareStrategy,
        videoShareStrategy: IShareStrategy,
        cancelStrategy: IShareStrategy
    ): ShareStrategyCallback {
        return NoOpChooser()
    }
}
