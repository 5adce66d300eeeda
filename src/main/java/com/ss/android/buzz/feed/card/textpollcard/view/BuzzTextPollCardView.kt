package com.ss.android.buzz.feed.card.textpollcard.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionLinearLayout
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.feed.card.textpollcard.TextPollCardContract
import com.ss.android.buzz.feed.card.textpollcard.model.TextPollCardModel
import com.ss.android.buzz.feed.component.content.BuzzFeedContentView
import com.ss.android.buzz.feed.component.content.IBuzzFeedContentContract
import com.ss.android.buzz.feed.component.doublelike.BuzzDoubleClickLikeView
import com.ss.android.buzz.feed.component.head.IBuzzHeadContract
import com.ss.android.buzz.feed.component.head.userhead.BuzzUserHeadView
import com.ss.android.buzz.feed.component.interactionbar.AbsBuzzActionBarView
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.feed.component.mediacover.IBuzzTextPollCoverContract
import com.ss.android.buzz.feed.component.mediacover.IBuzzTextPollRepostCoverContract
import com.ss.android.buzz.feed.component.mediacover.view.BuzzTextPollCoverView
import com.ss.android.buzz.feed.component.mediacover.view.BuzzTextPollRepostCoverView
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.buzz.feed.component.other.BuzzArticleMetaInfoViewGroup
import com.ss.android.buzz.feed.component.other.BuzzArticleTagCellView
import com.ss.android.buzz.feed.data.CardStateHelper
import com.ss.android.buzz.feed.data.ICardState
import com.ss.android.uilib.base.SSTextView
import kotlinx.android.extensions.LayoutContainer

class BuzzTextPollCardView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImpressionLinearLayout(context, attributeSet, defStyleAttr), TextPollCardContract.View, LayoutContainer {

    /**
     * This must be set before bindData or any touch event, or the lateinit access throws.
     */
    override lateinit var presenter: TextPollCardContract.Presenter

    private var intercepted = false

    // Views already looked up, by id
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Resolved once on first access; the cast throws if the layout has no such view.
     */
    val userHeadView: IBuzzHeadContract.IView by lazy {
        val headView = findCachedViewById(R.id.text_poll_head_view) as BuzzUserHeadView?
        headView as IBuzzHeadContract.IView
    }

    val contentView: IBuzzFeedContentContract.IView by lazy {
        val feedContentView = findCachedViewById(R.id.text_poll_content_view) as BuzzFeedContentView?
        feedContentView as IBuzzFeedContentContract.IView
    }

    val actionBarContainer: ViewGroup by lazy {
        val container = findCachedViewById(R.id.buzz_action_bar_container) as FrameLayout?
        container as ViewGroup
    }

    /**
     * Looked up inside the container by the shared action bar id, not through the cache.
     */
    val actionBarView: IBuzzActionBarContract.IView by lazy {
        actionBarContainer.findViewById<View>(AbsBuzzActionBarView.ACTION_BAR_ID) as IBuzzActionBarContract.IView
    }

    val textPollCoverView: IBuzzTextPollCoverContract.IView by lazy {
        val coverView = findCachedViewById(R.id.text_poll_cover) as BuzzTextPollCoverView?
        coverView as IBuzzTextPollCoverContract.IView
    }

    val textPollRepostCoverView: IBuzzTextPollRepostCoverContract.IView by lazy {
        val repostCoverView = findCachedViewById(R.id.text_poll_repost_cover) as BuzzTextPollRepostCoverView?
        repostCoverView as IBuzzTextPollRepostCoverContract.IView
    }

    override fun bindData(data: TextPollCardModel) {
        // The flag is read on every bind, so a recycled card picks up the current setting and the
        // view is hidden when it is off.
        if (BuzzSPModel.isEnableDoubleClickLike.value) {
            val doubleClickLikeView = findCachedViewById(R.id.double_click_like) as BuzzDoubleClickLikeView
            doubleClickLikeView.visibility = View.VISIBLE
            doubleClickLikeView.addObserver(presenter as Observer)
            doubleClickLikeView.setGroupID(data.groupId)
        } else {
            val doubleClickLikeView = findCachedViewById(R.id.double_click_like) as BuzzDoubleClickLikeView
            doubleClickLikeView.visibility = View.GONE
        }
        // The listener is replaced on each bind, so the card only ever has one.
        setOnClickListener { presenter.onPollClick() }
        val pollResultCover = data.pollResultCover
        // A result cover takes precedence over the poll cover; a missing poll info in either gives
        // a vote count of 0.
        val totalCount = if (pollResultCover != null) {
            pollResultCover.pollCoverModel.pollInfo?.totalCount ?: 0
        } else {
            data.pollCoverModel.pollInfo?.totalCount
        }
        val voteCount = totalCount ?: 0
        val tagView = findCachedViewById(R.id.tag_view) as BuzzArticleTagCellView
        tagView.bindAll(
            data.publishTime,
            data.modifyTime,
            voteCount,
            data.impressionCount,
            null,
            data.article?.realTimeReason,
            presenter::go2AnyWhere
        )
        val pollResultCover2 = data.pollResultCover
        val pollEndTime = if (pollResultCover2 != null) {
            pollResultCover2.pollCoverModel.pollInfo?.endTime ?: 0L
        } else {
            data.pollCoverModel.pollInfo?.endTime
        }
        val endTime = pollEndTime ?: 0L
        // end time is in seconds
        if (endTime != 0L && endTime <= System.currentTimeMillis() / 1000L) {
            (findCachedViewById(R.id.tag_view) as BuzzArticleTagCellView).showDefaultPublishTime()
        }
        val metaInfoView = findCachedViewById(R.id.meta_info_view) as BuzzArticleMetaInfoViewGroup
        val locationInfo = data.article.locationInfo
        val sames = data.article.sames
        metaInfoView.applyTagWidths(locationInfo, sames?.e(), null)
    }

    override fun bindDataWithPayload(data: TextPollCardModel, payload: Any?) {
    }

    override fun onImpressionVisible() {
    }

    override fun onImpressionInvisible() {
    }

    override fun onUnbind() {
    }

    override val containerView: View
        get() = this

    override val headerView: IBuzzHeadContract.IView
        get() = userHeadView

    var viewVisibility: Int
        get() = visibility
        set(value) {
            visibility = value
        }

    override fun setViewEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    override val ctx: Context
        get() = context

    val acBarView: IBuzzActionBarContract.IView
        get() = actionBarView

    override fun setTagIndex(position: Int) {
        (findCachedViewById(R.id.tag_view) as BuzzArticleTagCellView).bindVoteNums(position)
    }

    override fun showProgressTip(state: ICardState) {
        val progressTip = findCachedViewById(R.id.progress_tip) as SSTextView
        CardStateHelper.bindProgressTip(state, progressTip)
    }

    /**
     * The result is kept so onTouchEvent sends the rest of this gesture to the presenter; once a
     * ViewGroup intercepts, Android stops calling this method until the next gesture.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        intercepted = presenter.onInterceptTouch(event)
        return intercepted || super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (intercepted) presenter.onTouch(event) else super.onTouchEvent(event)
    }

    /**
     * Lookups are cached by id on first use. A missing view is stored as null, so it is looked up
     * again on every later call.
     */
    fun findCachedViewById(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[id]
        if (view == null) {
            view = findViewById(id)
            cache[id] = view
        }
        return view
    }
}
