/*
 * Builds the dialog-backed ShareChooser and passes the three strategies through unchanged, so the
 * user's choice decides which one loadStrategy delivers.
 */
package com.ss.android.application.article.share.refactor.view

import android.content.Context
import com.ss.android.application.article.share.refactor.strategy.IShareStrategy

class DefaultChooserFactory : ChooserFactory {
    override fun createChooser(
        context: Context,
        textShareStrategy: IShareStrategy,
        videoShareStrategy: IShareStrategy,
        cancelStrategy: IShareStrategy
    ): ShareStrategyCallback {
        return ShareChooser(context, textShareStrategy, videoShareStrategy, cancelStrategy)
    }
}
