/*
 * Implements ActionItemViewFactory by returning a new EmptyArticleListener on each call.
 */
package com.ss.android.application.services

import android.content.Context

class EventLoggerProviderFactory : ActionItemViewFactory {

    override fun create(context: Context): ArticleStatsListener {
        return EmptyArticleListener()
    }
}
