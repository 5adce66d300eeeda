/*
 * Receives the statistics emitted by DetailActionListener's report branch and opens the report
 * flow for the helper's article. Each value records the author's follow state in statisticHelper
 * and builds report params on top of it. Under IS_I18N it opens a web report page whose query
 * carries the group id, the URL-encoded author name, the author id and a login flag, then reports
 * a ReportEvent. Otherwise it hands the JSON value to a navigator, and userActionsListener
 * receives any resulting intent.
 */
package com.ss.android.application.article.share

import com.bytedance.i18n.business.framework.legacy.service.config.AppFlags
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.services.DetailNavigator as ReportService
import com.ss.android.application.services.NavigatorProvider
import com.ss.android.application.article.detail.StatisticsSource
import com.ss.android.buzz.account.AccountService
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.component.follow.FollowCache
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.framework.statistic.event2.EventParamsBuilder
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class ReportObserver(private val helper: ArticleActionsHelper, private val source: StatisticsSource?) : rx.Observer<Any> {
    override fun onCompleted() {

    }

    override fun onError(e: Throwable?) {

    }

    override fun onNext(t: Any?) {
        // The emitted value must be a JSONObject or null; the non-I18N path below needs it
        // non-null.
        val jsonObject = t as JSONObject?
        // Record whether the author is followed
        try {
            // A non-numeric author id or a missing article is swallowed, and is_followed is left
            // as it was. An unknown follow state writes nothing. The key stays in the shared
            // statisticHelper.
            val userId = java.lang.Long.parseLong(helper.article!!.mAuthorId)
            val userStatus = FollowCache.getFollowState(userId)
            if (null != userStatus) {
                helper.statisticHelper!!.putInt("is_followed", if (userStatus) 1 else 0)
            }
        } catch (e: Exception) {
        }

        val params: EventParams = EventParams(helper.statisticHelper, this.javaClass.name)
        EventParamsBuilder.putItemIdInfo(params, helper.article)
        params.putString("report_position", "floating_window", false)

        if (AppFlags.IS_I18N) {
            var groupId: Long = 0
            val authorId: String?
            var authorName = ""
            // Without an article, the URL gets group id 0 and an empty author id. log_extra below
            // is added only when helper.article is non-null.
            if (helper.article != null) {
                groupId = helper.article!!.mGroupId
                authorId = helper.article!!.mAuthorId
                try {
                    // Encoding keeps spaces and symbols in the name from breaking the query
                    // string; on failure the name stays empty.
                    authorName = URLEncoder.encode(helper.article!!.mAuthorName, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
            } else {
                authorId = ""
            }
            // The flag is 1 only when an AccountService is registered and reports a logged-in
            // user.
            val loginFlag = if (ServiceRegistry.getFirstOrNull(AccountService::class.java)?.isLoggedIn == true) 1 else 0
            SchemaRouter.INSTANCE.openUrl(helper.activity!!, "https://m.app.example/app/report?prevent_back_event=1&hide_more_button=1&type=article&group_id=" + groupId + "&name=" + authorName + "&user_id=" + authorId + "&helo_login=" + loginFlag, null, false, null)

            params.putString("report_type", "article", false)
            helper.article?.let { params.putString("log_extra", it.mLogPb, false) }
            EventReporter.report(helper.activity, BuzzStatEvents.ReportEvent(params))
            return
        }

        var reportService: ReportService? = null
        try {
            reportService = ServiceRegistry.getFirst(NavigatorProvider::class.java).getNavigator()
        } catch (e: Exception) {
        }
        // The navigator is disabled and given enterFrom before either open call.
        reportService!!.setEnabled(false)
        reportService.openUrl(helper.enterFrom)
        // Page type 5 opens by item id, which is 0 without an article; every other type opens the
        // article itself.
        if (helper.pageType == 5) {
            val itemId = if (null != helper.article) helper.article!!.mItemId else 0L
            reportService.openDetailById(helper.activity, itemId,
                    jsonObject!!.toString(),
                    helper.userActionsListener, source, params)
            return
        }
        reportService.openArticle(helper.activity, 0, helper.article,
                jsonObject!!.toString(), helper.userActionsListener, source, params)
    }
}
