/*
 * Receives the outcome of the unsubscribe that feedActionListener requests. onStart shows a toast,
 * and a failed result does nothing. On success, the helper's current article is marked
 * unsubscribed. An unfollow event for the captured article's source is then logged through
 * helper.logEvent, with Source taken from follow_source. Finally, the captured article's ids are
 * added to statisticHelper and the v3 form of the event is reported.
 */
package com.ss.android.application.article.share

import android.widget.Toast
import app.buzz.share.lite.R
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.app.push.AppEvents
import com.ss.android.application.article.article.Article
import com.ss.android.application.subscribe.SubscribeListener
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParamsBuilder
import com.ss.android.uilib.toast.ToastUtils
import java.util.HashMap

class SubscribeResultCallback(private val helper: ArticleActionsHelper,
                              subscribe: Boolean,
                              private val article: Article) : SubscribeListener.SubscribeResultCallback {
    // The flag passed in is not kept; the result is always logged as an unsubscribe
    private val subscribe = false

    override fun onStart() {
        ToastUtils.showTextRes(R.string.le, Toast.LENGTH_SHORT)
    }

    override fun onResult(success: Boolean, sourceId: Long, extra: Boolean) {
        if (success) {
            // This writes to helper.article, while the event fields below use the article captured
            // at construction.
            helper.article!!.mUserSubscription = 0
            val subReqEvent: AppEvents.SubscribeSourceBaseEvent
            if (subscribe) {
                subReqEvent = AppEvents.SubscribeSourceFollowEvent()
            } else {
                subReqEvent = AppEvents.SubscribeSourceUnfollowEvent()
            }
            subReqEvent.mSubscribeSourceId = article.mSubscribeItem.source_id.toString()
            val params = HashMap<String, Any?>()
            params["Source"] = helper.statisticHelper!!.getString("follow_source", "")
            helper.logEvent(subReqEvent, params)
            EventParamsBuilder.putItemIdInfo(helper.statisticHelper, article)
            EventReporter.report(BaseApplication.getInstance(), subReqEvent.toV3(helper.statisticHelper))
        }
    }

}
