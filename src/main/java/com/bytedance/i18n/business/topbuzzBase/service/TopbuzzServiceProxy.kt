/*
 * Single shared TopbuzzNavigator that forwards every call unchanged to the first implementation
 * ServiceRegistry returns for that interface. The delegate is looked up once, when the object is
 * first initialized, and stored in a val. A registration made after that point is never picked up.
 * No method adds logic: arguments, return values and exceptions pass straight through, so behavior
 * is whatever the resolved implementation gives, for example DefaultTopbuzzService's empty Intents
 * and zero status.
 */
package com.bytedance.i18n.business.topbuzzBase.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.opinion.OpinionRepostListener
import com.ss.android.application.article.opinion.OpinionSettings
import com.ss.android.framework.statistic.event2.EventParams
import org.json.JSONObject

object TopbuzzServiceProxy : TopbuzzNavigator {
    /**
     * Resolved during object initialization. If this lookup throws, the object fails to
     * initialize, and later accesses to TopbuzzServiceProxy fail as well instead of retrying.
     */
    private val delegate = ServiceRegistry.getFirst(TopbuzzNavigator::class.java)

    override fun getOpinionService(): OpinionRepostListener {
        return delegate.getOpinionService()
    }

    override fun getLoginActivity(): Class<out Activity> {
        return delegate.getLoginActivity()
    }

    override fun getOpinionEntry(): OpinionSettings {
        return delegate.getOpinionEntry()
    }

    override fun getNavigationHelper(): HostProvider {
        return delegate.getNavigationHelper()
    }

    override fun getRouter(): ArticleDetailService {
        return delegate.getRouter()
    }

    override fun getDetailActivity(): Class<out Activity> {
        return delegate.getDetailActivity()
    }

    override fun parseStatus(o: JSONObject): Int {
        return delegate.parseStatus(o)
    }

    override fun buildLoginIntent(context: Context): Intent {
        return delegate.buildLoginIntent(context)
    }

    override fun buildDetailView(context: Context): EventReporter {
        return delegate.buildDetailView(context)
    }

    override fun buildHomeIntent(context: Context): Intent {
        return delegate.buildHomeIntent(context)
    }

    override fun reportReadTime(context: Context, time: Long) {
        delegate.reportReadTime(context, time)
    }

    override fun reportCategory(context: Context, category: String) {
        delegate.reportCategory(context, category)
    }

    override fun launchOpinion(launcher: Activity, groupId: Long, helper: EventParams) {
        delegate.launchOpinion(launcher, groupId, helper)
    }

    /**
     * All nine arguments are passed on in declared order, so any change to the interface signature
     * must be matched here.
     */
    override fun reportDetailView(context: Context, groupId: Long, id: Long, adId: Int, gdExtJson: Long, adIndex: Int, isIndependent: Boolean, logExtra: String, eventHelper: EventParams) {
        delegate.reportDetailView(context, groupId, id, adId, gdExtJson, adIndex, isIndependent, logExtra, eventHelper)
    }

    override fun handleJsCall(articleJSBridge: BaseServiceMarker, key: String, callback: String, queryData: String): Boolean {
        return delegate.handleJsCall(articleJSBridge, key, callback, queryData)
    }
}
