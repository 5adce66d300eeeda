/*
 * Implements ActionItemViewFactory by creating a new DislikeReporter for the given context on
 * every call.
 */
package com.ss.android.application.article.dislike.ui

import android.content.Context
import com.ss.android.application.services.ActionItemViewFactory
import com.ss.android.application.services.ArticleStatsListener

class ActionViewHolderProviderImpl : ActionItemViewFactory{
    override fun create(context: Context): ArticleStatsListener {
        return DislikeReporter(context)
    }
}
