/*
 * Defines the contract for handling an action on an article from an activity, passing along the
 * dislike callback, optional statistics source, optional event and event parameters. It also lets
 * callers set a view type and share tag and mode constants.
 */
package com.ss.android.application.services

import android.app.Activity
import com.ss.android.application.article.article.Article
import com.ss.android.application.article.detail.StatisticsSource
import com.ss.android.application.article.dislike.ui.DislikeCallback
import com.ss.android.framework.statistic.event.BaseEvent2
import com.ss.android.framework.statistic.event2.EventParams

interface ArticleActionHandler {


    /**
     * The statistics source and event may be null, but the dislike callback and event parameters
     * are required.
     */
    fun onArticleAction(context: Activity,
                        article: Article,
                        dislikeBtnClickListener: DislikeCallback,
                        detailHelperCallback: StatisticsSource?,
                        viewAndSourceEvent: BaseEvent2?,
                        paramHelper: EventParams)

    fun setViewType(viewType: Int)

    companion object {

        // Tag strings and numeric mode values, exposed as constants for implementers and callers.
        const val TAG_TIME = "#T"
        const val TAG_TIME_SHARE = "#TS"
        const val TAG_SHARE = "#S"

        const val MODE_ONE = 1
        const val MODE_TWO = 2

    }
}
