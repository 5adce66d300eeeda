/*
 * Implements DetailNavigator with methods that do nothing. Opening an article, a URL or a detail
 * by id does not navigate anywhere, and setEnabled keeps no state.
 */
package com.ss.android.application.services

import android.app.Activity
import com.ss.android.application.article.article.Article
import com.ss.android.application.article.detail.StatisticsSource
import com.ss.android.framework.statistic.event2.EventParams

class NoOpReportHandler : DetailNavigator {
    override fun setEnabled(enabled: Boolean) {
    }

    /**
     * The report listener and statistics callback are never called.
     */
    override fun openArticle(context: Activity, position: Int, article: Article, source: String?,
                             reportActionListener: IntentHandler,
                             detailHelperCallback: StatisticsSource?,
                             paramHelper: EventParams?) {
    }

    override fun openUrl(mLogExtra: String) {
    }

    /**
     * Unlike openArticle, this signature takes non-null statistics source and event parameters.
     */
    override fun openDetailById(context: Activity, id: Long, sourceParam: String,
                                reportActionListener: IntentHandler,
                                detailHelperCallback: StatisticsSource,
                                paramHelper: EventParams) {
    }
}
