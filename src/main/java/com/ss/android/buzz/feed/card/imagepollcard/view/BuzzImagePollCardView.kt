/*
 * Binds an image-poll feed card by filling a header, content area, action bar, two poll covers and
 * a tag row with the model's data. Child views are found lazily through a per-instance id cache.
 * Request lifecycle callbacks go to both poll covers, while touch interception and card clicks go
 * to the presenter. setPresenter must run before any touch event or refreshView call, because both
 * read the lateinit presenter. refreshView shows the vote total and switches the tag row to the
 * plain publish time once the poll's end time has passed.
 */
package com.ss.android.buzz.feed.card.imagepollcard.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionLinearLayout
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.feed.card.imagepollcard.BuzzImagePollCardContract
import com.ss.android.buzz.feed.card.textpollcard.model.TextPollCardModel
import com.ss.android.buzz.feed.component.content.BuzzContentContract
import com.ss.android.buzz.feed.component.content.BuzzFeedContentView
import com.ss.android.buzz.feed.component.doublelike.BuzzDoubleClickLikeView
import com.ss.android.buzz.feed.component.head.BuzzHeadContract
import com.ss.android.buzz.feed.component.head.userhead.BuzzUserHeadView
import com.ss.android.buzz.feed.component.interactionbar.AbsBuzzActionBarView
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.feed.component.mediacover.ImagePollContract
import com.ss.android.buzz.feed.component.mediacover.PollMediaContract
import com.ss.android.buzz.feed.component.mediacover.view.BuzzImagePollCoverView
import com.ss.android.buzz.feed.component.mediacover.view.BuzzImagePollRepostCoverView
import com.ss.android.buzz.feed.component.other.BuzzArticleMetaInfoViewGroup
import com.ss.android.buzz.feed.component.other.BuzzArticleTagCellView
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.buzz.feed.data.CardStateHelper
import com.ss.android.buzz.feed.data.ICardState
import com.ss.android.buzz.util.RequestStateCallback
import com.ss.android.uilib.base.SSTextView
import kotlinx.android.extensions.LayoutContainer

class BuzzImagePollCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImpressionLinearLayout(context, attrs, defStyleAttr), BuzzImagePollCardContract.View, RequestStateCallback, LayoutContainer {
    /**
     * Reading this before setPresenter has been called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: BuzzImagePollCardContract.Presenter

    override fun getPresenter(): BuzzImagePollCardContract.Presenter = mPresenter

    override fun setPresenter(presenter: BuzzImagePollCardContract.Presenter) {
        mPresenter = presenter
    }
    /**
     * Each of these lazy views is resolved on first access and then kept; if the id is absent,
     * findViewCached returns null and the cast to a non-null type throws.
     */
    val userHeadView: BuzzHeadContract.HeadView by lazy {
        findViewCached(R.id.image_poll_head_view) as BuzzUserHeadView
    }
    val contentView: BuzzContentContract.ContentView by lazy {
        findViewCached(R.id.image_poll_content_view) as BuzzFeedContentView
    }
    val actionBarContainer: ViewGroup by lazy {
        findViewCached(R.id.buzz_action_bar_container) as ViewGroup
    }
    val actionBarView: IBuzzActionBarContract.ActionBarView by lazy {
        // This lookup runs inside the action bar container and skips the id cache, but lazy still
        // keeps the result after the first lookup.
        actionBarContainer.findViewById<View>(AbsBuzzActionBarView.actionBarViewId) as IBuzzActionBarContract.ActionBarView
    }
    val imagePollCoverView: ImagePollContract.ImagePollView by lazy {
        findViewCached(R.id.image_poll_cover) as BuzzImagePollCoverView
    }
    val imagePollRepostCoverView: PollMediaContract.PollMediaView by lazy {
        findViewCached(R.id.image_poll_repost_cover) as BuzzImagePollRepostCoverView
    }
    override val containerView: View
        get() = this
    val acBarView: IBuzzActionBarContract.ActionBarView
        get() = actionBarView
    override val headerView: BuzzHeadContract.HeadView?
        get() = userHeadView
    var viewVisibility: Int
        get() = visibility
        set(value) {
            visibility = value
        }
    override fun getCtx(): Context = context

    /**
     * Each onInterceptTouchEvent call rewrites this flag, and onTouchEvent reads it to send an
     * intercepted gesture to the presenter instead of the default handling.
     */
    private var interceptingTouch = false

    /**
     * Both covers are told about the request, so whichever one is shown reflects the request
     * state.
     */
    override fun onRequestStart() {
        imagePollCoverView.onRequestStart()

        imagePollRepostCoverView.onRequestStart()
    }

    override fun onRequestEnd() {
        imagePollCoverView.onRequestEnd()

        imagePollRepostCoverView.onRequestEnd()
    }

    override fun onRequestError() {
        imagePollCoverView.onRequestError()

        imagePollRepostCoverView.onRequestError()
    }

    override fun setViewEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    override fun setTagCount(voteCount: Int) {
        (findViewCached(R.id.tag_view) as BuzzArticleTagCellView).bindVoteNums(voteCount)
    }

    override fun bindCardState(state: ICardState) {
        CardStateHelper.bindProgressTip(state, findViewCached(R.id.progress_tip) as SSTextView)
    }

    /**
     * Returning true makes Android send the rest of the gesture to this view's onTouchEvent
     * instead of its children.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        interceptingTouch = presenter.shouldInterceptTouch(event)
        return interceptingTouch || super.onInterceptTouchEvent(event)
    }

    /**
     * While intercepting, the presenter's onTouchUp result decides whether the event counts as
     * consumed.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (interceptingTouch) {
            presenter.onTouchUp(event)
        } else {
            super.onTouchEvent(event)
        }
    }

    override fun refreshView(data: TextPollCardModel) {
        val cardModel = data
        // The repeated lookups of the double-click view after the first one are served from
        // viewCache.
        if (BuzzModelConfig.enableDoubleClickLike.value) {
            (findViewCached(R.id.double_click_like) as BuzzDoubleClickLikeView).setVisibility(View.VISIBLE)
            (findViewCached(R.id.double_click_like) as BuzzDoubleClickLikeView).addObserver(presenter as Observer<ComponentEvent>)
            (findViewCached(R.id.double_click_like) as BuzzDoubleClickLikeView).groupID = cardModel.groupId
        } else {
            (findViewCached(R.id.double_click_like) as BuzzDoubleClickLikeView).setVisibility(View.GONE)
        }
        // Any earlier click listener is replaced, so a click on the card always opens the detail
        // through the current presenter.
        setOnClickListener {
            presenter.openDetail()
        }

        // A present result cover is used even when it carries no poll info
        val totalCount: Int = cardModel.run {
            // For example, a result cover whose poll is null yields 0 even if pollCoverModel
            // reports 120.
            pollResultCover?.let { it.pollCoverModel.poll?.totalCount ?: 0 }
                    ?: pollCoverModel.poll?.totalCount ?: 0
        }
        // The realTimeReason passed to the tag row is read through a safe call, so a null article
        // yields a null reason.
        val repostFP = cardModel.article
        (findViewCached(R.id.tag_view) as BuzzArticleTagCellView).bindAll(
            cardModel.publishTime, cardModel.modifyTime, totalCount, cardModel.impressionCount,
            null, repostFP?.realTimeReason, this.presenter::onTopicClick
        )
        // The result cover is used first, as in the total-count rule above. For example, an
        // endTime of 100 seconds with a current time of 150 seconds counts as ended, while 0 means
        // no end time.
        val endTime: Long = cardModel.run {
            pollResultCover?.let { it.pollCoverModel.poll?.endTime ?: 0L }
                    ?: pollCoverModel.poll?.endTime
        } ?: 0L
        // End time is in seconds; a poll that has already ended shows the plain publish time
        if (endTime != 0L && endTime <= System.currentTimeMillis() / 1000) {
            (findViewCached(R.id.tag_view) as BuzzArticleTagCellView).showDefaultPublishTime()
        }
        (findViewCached(R.id.meta_info_view) as BuzzArticleMetaInfoViewGroup).apply {
            // The first entry of sames is passed, or null when the list is empty or null.
            applyTagWidths(cardModel.article.locationInfo, cardModel.article.sames?.firstOrNull(), null)
        }
    }

    override fun bindDataPayload(data: TextPollCardModel, payload: Any?) {
        // The payload is ignored.
    }

    /**
     * Created on the first lookup. Views stay cached for this instance's lifetime, even if they
     * are later removed from the layout.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * A stored null and a missing key both read back as null, so an id that is not found is
     * searched with findViewById again on every call instead of being cached.
     */
    fun findViewCached(viewId: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

}
