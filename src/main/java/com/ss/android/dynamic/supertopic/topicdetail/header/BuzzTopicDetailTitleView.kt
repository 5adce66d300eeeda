/*
 * Title bar for a topic detail page: it shows the topic name over a blurred copy of the topic
 * background, builds a follow button for unfollowed topics and handles share, search and
 * admin-edit clicks. bindTopic must run first, because it stores the topic and the event params
 * that onShareClicked reads later. The owner must assign searchAction and adminAction before those
 * buttons are tapped. Sharing goes through actionHelper, and following goes through a presenter
 * from the registered FollowActionHandler.
 */
package com.ss.android.dynamic.supertopic.topicdetail.header

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView
import android.widget.Toast
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.share.service.ShareTextProvider
import com.ss.android.buzz.ActionSwitch
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.feed.component.follow.FollowContract
import com.ss.android.buzz.feed.component.follow.FollowModel
import com.ss.android.buzz.feed.component.follow.FollowView
import com.ss.android.buzz.follow.FollowActionHandler
import com.ss.android.buzz.share.config.BuzzShareBase
import com.ss.android.buzz.topic.data.TopicDataSource
import com.ss.android.detailaction.ActionHelper
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.target.BitmapTarget
import com.ss.android.framework.statistic.event.StatisticEventUtils
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.share.Sharable
import com.ss.android.share.SharableItem
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.blur.BlurUtils
import com.ss.android.uilib.toast.ToastUtils

class BuzzTopicDetailTitleView : BuzzTopicBaseTitleView {
    /**
     * Set by bindTopic; while it is null, onShareClicked does nothing after the network check.
     */
    var topic: BuzzTopic? = null
    /**
     * Assigned only when bindTopic builds a follow card, which happens only for an unfollowed
     * topic; for a followed topic it keeps its previous value.
     */
    var followPresenter: FollowContract.FollowPresenter? = null

    override fun onShareClicked() {
        // Without a network the user gets a short toast and no share is attempted.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showTextRes(R.string.avg, Toast.LENGTH_SHORT)
            return
        }
        topic?.run {
            val page = StatisticEventUtils.StatisticActionRefs.BUZZ_TOPIC_DETAIL_TITLE_BAR
            // The share helper needs an Activity; if the view's context is not one, the share is
            // dropped without feedback.
            val activity = context as? Activity ?: return
            val shareTitle = this@run.name
            val link = this@run.shareUrl
            val shareContent = ServiceRegistry.getFirst(ShareTextProvider::class.java).formatCount(this@run.id)
            val sharable = SharableItem(shareTitle, null, link, null, 0L, 0L, "", 0L, shareContent)
            sharable.type = 0
            // With no actionHelper nothing is shared. The keys below are written into the same
            // EventParams object that bindTopic stored, so they remain on it after this call.
            actionHelper?.let { helper ->
                val actionSwitch = ActionSwitch()
                val params = eventParamHelper
                params?.putString("enter_from", "topic_detail_page", false)
                params?.putString("share_type", "topic", false)
                params?.putString("category_name", "392", false)
                params?.putString("View Channel", "392", false)
                params?.putLong("topic_id_detail_page", this.id)
                helper.share(
                    activity = activity,
                    sharable = sharable,
                    mainGroupId = this.id,
                    item = this.id,
                    isRepSend = false,
                    position = page,
                    actionSwitch = actionSwitch,
                    params = params,
                    hasWaterMark = BuzzModelConfig.waterMarkStrategy.get().ugcChallengeEnableWatermark,
                    shareBase = this as BuzzShareBase
                )
            }
        }
    }

    override fun onAdminEditClicked() {
        adminAction()
    }

    override fun onSearchClicked() {
        searchAction()
    }

    /**
     * Both are lateinit with no default, so a click before the owner assigns them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var searchAction: () -> Unit
    lateinit var adminAction: () -> Unit


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    /**
     * A null url leaves the background as it is. The placeholder and cleared callbacks are empty,
     * so the image view only changes when a load succeeds, and then it gets a blurred bitmap.
     */
    private fun setBlurBackground(url: String?) {
        if (url == null) return
        ImageLoaderServiceManager.getDefaultLoader()
            .with(context)
            .asBitmap()
            .loadUrl(url)
            .setCallback(object : BitmapTarget {
                override fun onResourceReady(
                    resource: Bitmap,
                    isFromCache: Boolean,
                    task: ImageLoadTask?
                ) {
                    val blur = BlurUtils.blur(resource, scale = 7, ratio = 0.05f)
                    findViewById<SSImageView>(R.id.topic_detail_title_background)!!.setImageBitmap(blur)
                }

                override fun onLoadCleared(isFromCache: Boolean, task: ImageLoadTask?) {
                }

                override fun onLoadPlaceholder(placeholder: Drawable?) {
                }
            }).getTarget()
    }

    fun bindTopic(
        topicInfo: BuzzTopic,
        topicModel: TopicDataSource,
        actionHelper: ActionHelper,
        eventParamHelper: EventParams
    ) {
        this.eventParamHelper = eventParamHelper
        this.topic = topicInfo
        findViewById<TextView>(R.id.toolbar_topicName)!!.text = topicInfo.name
        setBlurBackground(topicInfo.background?.getFirstUrl())
        val params = EventParams(eventParamHelper, BuzzTopicDetailTitleView::class.java.name)
        if (topicInfo.link?.startsWith("sslocal://supertopic") == true) {
            params.putString("topic_follow_position", "super_topic_detail_page", false)
        } else {
            params.putString("topic_follow_position", "topic_detail_page", false)
        }
        // Topics that are already followed get no follow card. Inside apply, this is the presenter
        // returned by buildTopicCard. It is stored in followPresenter and given status 0 and a
        // model whose followed flag is false, since this branch only runs when isFollowed is
        // false.
        if (!topicInfo.isFollowed) {
            val followHandler = ServiceRegistry.getFirst(FollowActionHandler::class.java)
            followHandler.buildTopicCard(findViewById<FollowView>(R.id.toolbar_follow)!!, topicInfo, params, 10).apply {
                onAction()
                followPresenter = this
                val topicId = topicInfo.id
                onStatusChanged(0)
                onModelChanged(
                    FollowModel(topicInfo.isFollowed, topicId, "")
                )
            }
        }
    }

}
