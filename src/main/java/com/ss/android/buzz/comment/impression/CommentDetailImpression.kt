/*
 * Provides the impression helper and context for the comment detail view and measures how long it
 * stays on screen, reporting that time as a CommentAreaStayEvent. Callers set visible and call
 * startTimer and stopAndReport. EventBus like-list events on the main thread pause and resume the
 * controller's impressions and stop or restart the timer. Because startTimer refuses to start
 * while hidden or while a like list is open, time behind the like list is never counted.
 */
package com.ss.android.buzz.comment.impression

import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.i18n.android.impression.service.ImpressionServiceProvider
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.comment.framework.CommentAreaStayEvent
import com.ss.android.buzz.comment.likes.LikeListController
import com.ss.android.framework.statistic.event2.EventParams
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Even if the comment list is visible, it is not an impression.
 * For example, if the like list is opened, the impression is paused.
 */
class CommentDetailImpression(
    var eventParamHelper: EventParams,
    var feedItem: BuzzArticle?
) : CommentImpressionProvider {

    private val impressionManagerLazy: Lazy<ImpressionManager<EventRecord>> = lazy {
        ServiceRegistry.getFirst(ImpressionServiceProvider::class.java)
            .getImpressionTracker() as ImpressionManager<EventRecord>
    }
    private val impressionGroupLazy: Lazy<ImpressionGroup> = lazy {
        object : ImpressionGroup {

            /**
             * Same construction as in the comment area, minus the view_tab, category_name and
             * enter_from keys; returns null on JSONException.
             */
            override fun getExtra(): JSONObject? {
                val extra = JSONObject()
                try {
                    extra.put("group_id", feedItem?.groupId)
                    extra.put("item_id", feedItem?.itemId)
                    extra.put("aggr_type", feedItem?.aggrType)
                    extra.put("impr_id", eventParamHelper.getString("impr_id", ""))
                    extra.put("topic_id", eventParamHelper.getString("topic_id", "0"))
                    extra.put("comment_click_by", eventParamHelper.getString("comment_click_by", ""))
                } catch (e: JSONException) {
                    e.printStackTrace()
                    return null
                }
                return extra
            }

            override fun getListType(): Int = 2

            override fun getKeyName() = feedItem?.groupId?.toString() ?: ""
        }
    }

    var visible = false
    private var likeListShowing = false // if the window of like list is showing.
    var commentImpressionController: CommentImpressionController? = null
    /**
     * Reset to 0 after every report, so each report covers a single start-to-stop interval.
     */
    private var accumulatedDuration = 0L
    /**
     * Starts at -1 and becomes 0 after a report; any value of 0 or less means the timer is not
     * running.
     */
    var startTime: Long = -1

    fun startTimer() {
        // Leaves startTime untouched when the view is hidden or the like list is open, so a
        // following stopAndReport reports nothing.
        if (!visible || likeListShowing) {
            return
        }
        startTime = System.currentTimeMillis()
    }

    fun stopAndReport() {
        // Guards against double reporting: a second call without a new startTimer returns here.
        if (startTime <= 0) {
            return
        }
        // For example, a start at 10000 ms and a stop at 13500 ms report a duration of 3500.
        accumulatedDuration += System.currentTimeMillis() - startTime
        CommentAreaStayEvent(accumulatedDuration, eventParamHelper).report()
        startTime = 0
        accumulatedDuration = 0
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeListDismiss(event: LikeListController.LikeListDismissEvent) {
        commentImpressionController?.impressionManager?.resumeImpressions()
        likeListShowing = false
        startTimer()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeListShow(event: LikeListController.CommentHolder) {
        commentImpressionController?.impressionManager?.pauseImpressions()
        likeListShowing = true
        stopAndReport()
    }

    override fun getImpressionHelper() = impressionManagerLazy.value

    override fun getImpressionContext() = impressionGroupLazy.value

    override fun getImpressionKey() = "comment_detail"

}
