/*
 * Supplies share action handlers: each call returns a new DetailShareHandler built from the event
 * params, activity and article, with null given as its last argument instead of shareHelper.
 */
package com.ss.android.application.article.share

import android.app.Activity
import com.ss.android.application.article.article.Article
import com.ss.android.application.article.share.handler.DetailShareHandler
import com.ss.android.application.article.share.handler.ShareActionFactory
import com.ss.android.application.article.share.handler.ShareActionHandler
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.share.ShareTarget

class ShareActionHandlerFactory : ShareActionFactory {
    override fun createHandler(mEventParamHelper: EventParams, mActivity: Activity, article: Article?, shareHelper: ShareTarget?): ShareActionHandler {
        return DetailShareHandler(mEventParamHelper, mActivity, article, null)
    }
}
