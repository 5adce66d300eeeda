/*
 * Factory that ignores every argument and returns a new NoOpShareHandler on each call, so the
 * resulting share action handles no clicks.
 */
package com.ss.android.application.article.share.handler

import android.app.Activity
import com.ss.android.application.article.article.Article
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.share.ShareTarget

class NoOpShareHandlerFactory : ShareActionFactory {
  override fun createHandler(mEventParamHelper: EventParams, mActivity: Activity, article: Article?, shareInfo: ShareTarget?): ShareActionHandler {
    return NoOpShareHandler()
  }
}
