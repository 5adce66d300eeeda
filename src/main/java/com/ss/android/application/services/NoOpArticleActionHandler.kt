/*
 * Implements ArticleActionHandler with methods that do nothing. Wiring it in means article actions
 * are accepted but have no effect.
 */
package com.ss.android.application.services

import android.app.Activity
import com.ss.android.application.article.article.Article
import com.ss.android.application.article.detail.StatisticsSource
import com.ss.android.application.article.dislike.ui.DislikeCallback
import com.ss.android.framework.statistic.event.BaseEvent2
import com.ss.android.framework.statistic.event2.EventParams

class NoOpArticleActionHandler : ArticleActionHandler {
    /**
     * Ignores the view type and keeps no state.
     */
    override fun setViewType(viewType: Int) {
    }

    /**
     * Ignores every argument. The dislike callback is never invoked, so callers waiting on it get
     * nothing back.
     */
    override fun onArticleAction(context: Activity, article: Article,
                                 dislikeBtnClickListener: DislikeCallback,
                                 detailHelperCallback: StatisticsSource?,
                                 viewAndSourceEvent: BaseEvent2?,
                                 paramHelper: EventParams) {
    }

}
