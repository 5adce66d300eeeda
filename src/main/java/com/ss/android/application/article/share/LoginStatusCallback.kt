/*
 * Continues a repost after the login that showRepostDialog starts. When isRepin is true and a user
 * is logged in, the content JSON is parsed into an OpinionPostBody and passed to the opinion
 * service's handleRepost. A parse failure is reported and stops there, as does a missing service.
 * When isRepin is false or no user is logged in, the share panel reopens with the helper's saved
 * article, position, feed position and this marker.
 */
package com.ss.android.application.article.share

import com.bytedance.i18n.business.topbuzzBase.service.TopbuzzServiceProxy
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.article.opinion.OpinionListener
import com.ss.android.application.article.opinion.ugc.UgcOpinions as OpinionModels
import com.ss.android.buzz.account.AccountService
import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.GsonProvider

class LoginStatusCallback(private val helper: ArticleActionsHelper, private val isRepin: Boolean, private val content: String?, marker: ShareMarker?) : AccountService.LoginCallback {
    // The marker passed in is kept for reopening the panel
    private val marker: ShareMarker? = marker

    override fun onResult(isSuccess: Boolean) {
        if (isRepin && UserSessionManager.getInstance().isLoggedIn) {
            val opinionService = TopbuzzServiceProxy.getOpinionService()
            if (opinionService != null) {
                val body: OpinionModels.OpinionPostBody
                try {
                    body = GsonProvider.getGson().fromJson(content, OpinionModels.OpinionPostBody::class.java)
                } catch (ex: Exception) {
                    ExceptionReporter.report(ex)
                    return
                }
                val statisticHelper = helper.statisticHelper
                opinionService.handleRepost(body, helper.activity!!, object : OpinionListener {

                })
            }
            return
        }
        helper.showSharePanel(helper.article, helper.sharePosition, helper.feedPosition, marker)
    }
}
