package com.ss.android.application.article.share.refactor.view

import android.content.Context
import com.ss.android.application.article.share.refactor.strategy.IShareStrategy

/**
 * Makes the chooser that lets the user pick between sharing a video as a link (text) or as the
 * video itself; a dismissed chooser picks the cancel strategy.
 */
interface ChooserFactory {
    fun createChooser(
        context: Context,
        textShareStrategy: IShareStrategy,
        videoShareStrategy: IShareStrategy,
        cancelStrategy: IShareStrategy
    ): ShareStrategyCallback
}
