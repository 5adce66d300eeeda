/*
 * Supplies the impression helper and context for a feed item's comment area, and pauses or resumes
 * its comment impressions while a like list or comment detail covers it. The helper comes lazily
 * from the registered ImpressionServiceProvider. The context is built lazily from feedItem and
 * eventParamHelper. Two flags hold the covered state: callers set likeListShowing, and EventBus
 * events on the main thread set commentDetailShowing. pollLoop re-applies both flags. setVisible
 * decides whether impressionGroup is paused or resumed together with the controller's manager.
 * Pausing the manager has an effect only once commentImpressionController is assigned.
 */
package com.ss.android.buzz.comment.impression

import com.bytedance.article.common.impression.ImpressionHost
import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.article.common.impression.ImpressionState
import com.bytedance.i18n.android.impression.service.ImpressionServiceProvider
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.comment.listener.CommentDetailDismissEvent
import com.ss.android.buzz.comment.listener.CommentDetailShowEvent
import com.ss.android.framework.statistic.event2.EventParams
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Even if the comment list is visible, it is not an impression.
 * For example, if the like list is opened, the impression is paused.
 * if the comment dialog fragment is opened, the impression is paused.
 * @see CommentDetailImpression
 */
class CommentAreaImpression(var eventParamHelper: EventParams, var feedItem: BuzzArticle?) :
    CommentImpressionProvider {

    /**
     * The service lookup and unchecked cast run on the first getImpressionHelper call, not at
     * construction.
     */
    private val impressionManagerLazy: Lazy<ImpressionManager<EventRecord>> = lazy {
        ServiceRegistry.getFirst(ImpressionServiceProvider::class.java)
            .getImpressionTracker() as ImpressionManager<EventRecord>
    }
    private val impressionGroupLazy: Lazy<ImpressionGroup> = lazy {
        object : ImpressionGroup {

            /**
             * Builds a new object on each call, so later changes to feedItem or eventParamHelper
             * show up. A JSONException yields null instead of a partial object.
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
                    extra.put("view_tab", eventParamHelper.getString("view_tab", ""))
                    extra.put("category_name", eventParamHelper.getString("category_name", ""))
                    extra.put("enter_from", eventParamHelper.getString("enter_from", ""))
                } catch (e: JSONException) {
                    e.printStackTrace()
                    return null
                }
                return extra
            }

            override fun getListType(): Int = 2

            /**
             * Keyed by the group id, or by "" when there is no feed item.
             */
            override fun getKeyName() = feedItem?.groupId?.toString() ?: ""
        }
    }

    /**
     * Set from outside this class; only pollLoop reads it, so a change takes effect within about
     * 100 ms.
     */
    var likeListShowing = false
    private var commentDetailShowing = false // if the dialog of comment detail is showing.
    var commentImpressionController: CommentImpressionController? = null
    var impressionGroup: ImpressionHost? = null

    val coroutineJob = Job()
    val commentAreaImpression: ImpressionState

    init {
        commentAreaImpression = ImpressionState.Builder()
            .enableTracking(true)
            .build()
    }

    /**
     * The manager is paused in any case. The group is paused only while the area is visible, so a
     * hidden area is not toggled.
     */
    private fun pauseTracking() {
        commentImpressionController?.impressionManager?.pauseImpressions() // pause all impressions
        if (visible) {
            impressionGroup?.onImpressionPause()
        }
    }

    private fun resumeTracking() {
        commentImpressionController?.impressionManager?.resumeImpressions()
        if (visible) {
            impressionGroup?.onImpressionResume()
        }
    }

    /**
     * Runs only for an instance registered with an EventBus; it clears the flag and resumes
     * immediately rather than waiting for pollLoop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDetailDismiss(event: CommentDetailDismissEvent) {
        commentDetailShowing = false
        resumeTracking()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDetailShow(event: CommentDetailShowEvent) {
        commentDetailShowing = true
        pauseTracking()
    }

    /**
     * Records visibility and toggles the group directly without consulting the overlay flags. A
     * resume here while an overlay is open is undone by the next pollLoop pass.
     */
    fun setVisible(visible: Boolean) {
        if (visible) {
            this.visible = true
            impressionGroup?.onImpressionResume()
        } else {
            this.visible = false
            impressionGroup?.onImpressionPause()
        }
    }

    /**
     * Declared after its uses, which is fine for a Kotlin property; it starts false, so pause and
     * resume leave the group alone until setVisible(true).
     */
    private var visible = false

    // Re-applies the paused or resumed state every 100 ms for as long as the coroutine runs.
    suspend fun pollLoop() {
        delay(100L)
        // Never exits by itself; it ends only when the calling coroutine is cancelled, which delay
        // observes.
        while (true) {
            if (likeListShowing || commentDetailShowing) {
                pauseTracking()
            } else {
                resumeTracking()
            }
            delay(100L)
        }
    }

    override fun getImpressionHelper() = impressionManagerLazy.value

    override fun getImpressionContext() = impressionGroupLazy.value

    override fun getImpressionKey() = "comment_area"

}
