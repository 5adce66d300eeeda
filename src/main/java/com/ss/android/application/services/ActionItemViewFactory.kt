package com.ss.android.application.services

import android.content.Context

/**
 * Service that makes the statistics listener of an article's action items.
 */
interface ActionItemViewFactory {
    fun create(context: Context): ArticleStatsListener
}
