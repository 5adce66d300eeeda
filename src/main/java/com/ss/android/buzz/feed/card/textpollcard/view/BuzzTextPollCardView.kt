/*
 * Shows a text poll card in the feed. It binds a TextPollCardModel into child views that are
 * looked up by id on first use and then cached, and it hands clicks and touch decisions to a
 * presenter. setPresenter must run before refreshView or any touch event, because both read the
 * lateinit presenter field. refreshView shows or hides the double-tap like view and passes the
 * vote total and times to the tag view. Once the poll has ended it switches the tag to the default
 * publish time, and it also fills the meta info row. onInterceptTouchEvent stores the presenter's
 * decision so that onTouchEvent sends the rest of that gesture to presenter.onTouchUp.
 */
package com.ss.android.buzz.feed.card.textpollcard.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionLinearLayout
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.feed.card.textpollcard.TextPollCardContract
import com.ss.android.buzz.feed.card.textpollcard.model.TextPollCardModel
import com.ss.android.buzz.feed.component.content.BuzzFeedContentView
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.content.BuzzContentContract
import com.ss.android.buzz.feed.component.doublelike.BuzzDoubleClickLikeView
import com.ss.android.buzz.feed.component.head.BuzzHeadContract
import com.ss.android.buzz.feed.component.head.userhead.BuzzUserHeadView
import com.ss.android.buzz.feed.component.interactionbar.AbsBuzzActionBarView
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.feed.component.mediacover.TextPollContainerContract
import com.ss.android.buzz.feed.component.mediacover.TextPollContract
import com.ss.android.buzz.feed.component.mediacover.view.BuzzTextPollCoverView
import com.ss.android.buzz.feed.component.mediacover.view.BuzzTextPollRepostCoverView
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.buzz.feed.component.other.BuzzArticleMetaInfoViewGroup
import com.ss.android.buzz.feed.component.other.BuzzArticleTagCellView
import com.ss.android.buzz.feed.data.CardStateHelper
import com.ss.android.buzz.feed.data.ICardState
import com.ss.android.buzz.util.RequestStateCallback
import com.ss.android.uilib.base.SSTextView
import kotlinx.android.extensions.LayoutContainer

class BuzzTextPollCardView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImpressionLinearLayout(context, attributeSet, defStyleAttr), TextPollCardContract.View, RequestStateCallback, LayoutContainer {

    /**
     * Read through getPresenter, so any use before setPresenter throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: TextPollCardContract.Presenter

    override fun getPresenter(): TextPollCardContract.Presenter = mPresenter

    override fun setPresenter(presenter: TextPollCardContract.Presenter) {
        mPresenter = presenter
    }

    /**
     * Written by every onInterceptTouchEvent call and read by onTouchEvent, so it holds the result
     * of the latest intercept check.
     */
    private var intercepted = false

    // Views already looked up, by id
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Resolved on first access only; if the id is missing, casting the null result to the non-null
     * interface throws.
     */
    val userHeadView: BuzzHeadContract.HeadView by lazy {
        val headView = findCachedViewById(R.id.text_poll_head_view) as BuzzUserHeadView?
        headView as BuzzHeadContract.HeadView
    }

    val contentView: BuzzContentContract.ContentView by lazy {
        val feedContentView = findCachedViewById(R.id.text_poll_content_view) as BuzzFeedContentView?
        feedContentView as BuzzContentContract.ContentView
    }

    val actionBarContainer: ViewGroup by lazy {
        val container = findCachedViewById(R.id.buzz_action_bar_container) as FrameLayout?
        container as ViewGroup
    }

    val actionBarView: IBuzzActionBarContract.ActionBarView by lazy {
        // Looked up inside the action bar container with the shared id from AbsBuzzActionBarView,
        // bypassing the view cache.
        actionBarContainer.findViewById<View>(AbsBuzzActionBarView.actionBarViewId) as IBuzzActionBarContract.ActionBarView
    }

    val textPollCoverView: TextPollContract.TextPollView by lazy {
        val coverView = findCachedViewById(R.id.text_poll_cover) as BuzzTextPollCoverView?
        coverView as TextPollContract.TextPollView
    }

    val textPollRepostCoverView: TextPollContainerContract.TextPollContainerView by lazy {
        val repostCoverView = findCachedViewById(R.id.text_poll_repost_cover) as BuzzTextPollRepostCoverView?
        repostCoverView as TextPollContainerContract.TextPollContainerView
    }

    override fun refreshView(data: TextPollCardModel) {
        // The flag is read on every refresh, so a change takes effect on the next bind.
        if (BuzzModelConfig.enableDoubleClickLike.value) {
            val doubleClickLikeView = findCachedViewById(R.id.double_click_like) as BuzzDoubleClickLikeView
            doubleClickLikeView.visibility = View.VISIBLE
            // The cast assumes the presenter also implements Observer<ComponentEvent>; otherwise
            // it throws ClassCastException.
            doubleClickLikeView.addObserver(presenter as Observer<ComponentEvent>)
            doubleClickLikeView.groupID = data.groupId
        } else {
            val doubleClickLikeView = findCachedViewById(R.id.double_click_like) as BuzzDoubleClickLikeView
            doubleClickLikeView.visibility = View.GONE
        }
        // Replaces the previous listener on each refresh, so clicks always reach the current
        // presenter.
        setOnClickListener { presenter.openDetail() }
        val pollResultCover = data.pollResultCover
        // The result cover wins whenever it is present, even if the base model holds another
        // count. For example, a result cover with totalCount 12 gives 12 votes, and a missing poll
        // or count gives 0.
        val totalCount = if (pollResultCover != null) {
            pollResultCover.pollCoverModel.poll?.totalCount ?: 0
        } else {
            data.pollCoverModel.poll?.totalCount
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
            presenter::openUrl
        )
        val pollResultCover2 = data.pollResultCover
        val pollEndTime = if (pollResultCover2 != null) {
            pollResultCover2.pollCoverModel.poll?.endTime ?: 0L
        } else {
            data.pollCoverModel.poll?.endTime
        }
        // A missing end time becomes 0, which the check below treats as having no end.
        val endTime = pollEndTime ?: 0L
        // end time is in seconds
        if (endTime != 0L && endTime <= System.currentTimeMillis() / 1000L) {
            (findCachedViewById(R.id.tag_view) as BuzzArticleTagCellView).showDefaultPublishTime()
        }
        val metaInfoView = findCachedViewById(R.id.meta_info_view) as BuzzArticleMetaInfoViewGroup
        val locationInfo = data.article.locationInfo
        val sames = data.article.sames
        // Only the first entry of sames is passed, and a null or empty list passes null.
        metaInfoView.applyTagWidths(locationInfo, sames?.firstOrNull(), null)
    }

    /**
     * No payload-based partial binding; updates go through refreshView.
     */
    override fun bindDataPayload(data: TextPollCardModel, payload: Any?) {
    }

    /**
     * Request state callbacks are accepted but cause no UI change.
     */
    override fun onRequestStart() {
    }

    override fun onRequestEnd() {
    }

    override fun onRequestError() {
    }

    /**
     * The card itself is the root for LayoutContainer lookups.
     */
    override val containerView: View
        get() = this

    override val headerView: BuzzHeadContract.HeadView?
        get() = userHeadView

    var viewVisibility: Int
        get() = visibility
        set(value) {
            visibility = value
        }

    override fun setViewEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    override fun getCtx(): Context = context

    val acBarView: IBuzzActionBarContract.ActionBarView
        get() = actionBarView

    /**
     * Shows the vote numbers for the given position in the tag view.
     */
    override fun setTagIndex(position: Int) {
        (findCachedViewById(R.id.tag_view) as BuzzArticleTagCellView).bindVoteNums(position)
    }

    override fun bindCardState(state: ICardState) {
        val progressTip = findCachedViewById(R.id.progress_tip) as SSTextView
        CardStateHelper.bindProgressTip(state, progressTip)
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        intercepted = presenter.shouldInterceptTouch(event)
        // Intercepts when the presenter asks to, otherwise falls back to the normal LinearLayout
        // decision.
        return intercepted || super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Gestures claimed by the presenter bypass the default click handling, so the click
        // listener set in refreshView does not fire for them.
        return if (intercepted) presenter.onTouchUp(event) else super.onTouchEvent(event)
    }

    fun findCachedViewById(id: Int): View? {
        // The map is created lazily on the first lookup.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[id]
        // A null result is stored, but a null entry reads as a miss, so the next call searches the
        // view tree again.
        if (view == null) {
            view = findViewById(id)
            cache[id] = view
        }
        return view
    }
}
