/*
 * Fallback TopbuzzNavigator in which every member returns a neutral value or does nothing. The
 * login and detail getters hand back the plain Activity class, and the other getters build fresh
 * default settings, a default host provider and no-op router, opinion and reporter objects.
 * Intents come back empty, status parsing yields 0, and JS calls report false. The only state is a
 * cached Activity class, so calls can come in any order.
 */
package com.bytedance.i18n.business.topbuzzBase.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ss.android.application.article.opinion.OpinionRepostListener
import com.ss.android.application.article.opinion.OpinionSettings
import com.ss.android.framework.statistic.event2.EventParams
import org.json.JSONObject

class DefaultTopbuzzService : TopbuzzNavigator {
    private val defaultHelperFactory = ServiceMarker.ServiceMarkerImpl()
    private val activityClass = Activity::class.java

    override fun getLoginActivity(): Class<out Activity> {
        return Activity::class.java
    }

    override fun getDetailActivity(): Class<Activity> {
        return activityClass
    }

    override fun getOpinionEntry(): OpinionSettings {
        return OpinionSettings()
    }

    override fun getNavigationHelper(): HostProvider {
        return HostProvider.DefaultHostProvider()
    }

    override fun getRouter(): ArticleDetailService {
        return ArticleDetailService.NoOpArticleDetailService()
    }

    override fun getOpinionService(): OpinionRepostListener {
        return OpinionRepostListener.NoOpOpinionRepostListener()
    }

    /**
     * Each call gives a new Intent with no component, action or extras, and the context goes
     * unused.
     */
    override fun buildHomeIntent(context: Context): Intent {
        return Intent()
    }

    override fun buildLoginIntent(context: Context): Intent {
        return Intent()
    }

    override fun buildDetailView(context: Context): EventReporter {
        return EventReporter.NoOpEventReporter()
    }

    /**
     * The JSON is never read, so every object, empty or not, yields 0.
     */
    override fun parseStatus(o: JSONObject): Int {
        return 0
    }

    override fun launchOpinion(launcher: Activity, groupId: Long, helper: EventParams) {

    }

    override fun reportReadTime(context: Context, time: Long) {

    }

    override fun reportDetailView(context: Context, groupId: Long, id: Long, adId: Int, gdExtJson: Long, adIndex: Int, isIndependent: Boolean, logExtra: String, eventHelper: EventParams) {
    }

    override fun reportCategory(context: Context, category: String) {
    }

    /**
     * The result is false for every key, callback and payload.
     */
    override fun handleJsCall(articleJSBridge: BaseServiceMarker, key: String, callback: String, queryData: String): Boolean {
        return false
    }
}
