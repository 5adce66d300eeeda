/*
 * Implements EventTracker by passing each call to one AppStatistics method, so all behavior lives
 * in AppStatistics.
 */
package com.ss.android.framework.statistic

import android.content.Context
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventTracker
import org.json.JSONObject

class StatisticDelegate : EventTracker {

    override fun init(context: Context) {
        AppStatistics.init(context)
    }

    override fun start(context: Context) {
        // start clears AppStatistics state rather than opening anything.
        AppStatistics.clearState(context)
    }

    override fun stop(context: Context) {
        // stop calls onPageStart.
        AppStatistics.onPageStart(context)
    }

    override fun flush(context: Context) {
        // flush calls onPageEnd.
        AppStatistics.onPageEnd(context)
    }

    override fun setUserId(launchBy: String) {
        // The value received as a user id is recorded as the app launch source.
        AppStatistics.setAppLaunchBy(launchBy)
    }

    override fun initWithChannel(context: Context, leavePage: String) {
        // leavePage is passed as the page the app is left from.
        AppStatistics.onAppLeave(context, leavePage)
    }

    override fun setChannel(context: Context, enterPage: String) {
        // enterPage is passed as the page the app launched into.
        AppStatistics.onAppLaunch(context, enterPage)
    }

    override fun trackJsonEvent(context: Context?, logType: String, log: JSONObject?) {
        AppStatistics.sendMiscLog(context, logType, log)
    }

    override fun trackEvent(context: Context, category: String, tagName: String, labelobject: JSONObject, headerId: Long, isDetail: Boolean, requestId: Int) {
        AppStatistics.sendEvent(context, category, tagName, labelobject, headerId, isDetail, requestId)
    }

}
