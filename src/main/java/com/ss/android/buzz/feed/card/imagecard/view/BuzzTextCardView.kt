/*
 * Renders a text post as a feed card: it looks up its child views by id, caches them, and binds
 * card data into the double-click-like, meta info and tag subviews. Touch decisions, card clicks
 * and topic clicks are handed to the presenter. The presenter must be set through setPresenter
 * before any touch, refresh or presenter access. Interception state is decided in
 * onInterceptTouchEvent and read back in onTouchEvent.
 */
package com.ss.android.buzz.feed.card.imagecard.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionLinearLayout
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.feed.card.imagecard.TextCardContract.ImageCardPresenter
import com.ss.android.buzz.feed.card.imagecard.TextCardContract.ImageCardView
import com.ss.android.buzz.feed.card.imagecard.presenter.BuzzTextCardPresenter
import com.ss.android.buzz.feed.card.imagecard.style.CoverImageCard
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.content.BuzzContentContract
import com.ss.android.buzz.feed.component.doublelike.BuzzDoubleClickLikeView
import com.ss.android.buzz.feed.component.head.BuzzHeadContract
import com.ss.android.buzz.feed.component.interactionbar.AbsBuzzActionBarView
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.feed.component.mediacover.PreLinkMediaContract
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.buzz.feed.component.other.BuzzArticleMetaInfoViewGroup
import com.ss.android.buzz.feed.component.other.BuzzArticleTagCellView
import com.ss.android.buzz.feed.component.prelink.PreLinkContract
import com.ss.android.buzz.feed.data.CardStateHelper
import com.ss.android.buzz.feed.data.ICardState
import com.ss.android.buzz.util.RequestStateCallback
import com.ss.android.uilib.base.SSTextView
import kotlinx.android.extensions.LayoutContainer

class BuzzTextCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImpressionLinearLayout(context, attrs, defStyleAttr), ImageCardView, RequestStateCallback, LayoutContainer {

    /**
     * Lateinit, so reading it before setPresenter throws UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: ImageCardPresenter

    override fun getPresenter(): ImageCardPresenter = mPresenter

    override fun setPresenter(presenter: ImageCardPresenter) {
        mPresenter = presenter
    }

    override val containerView: View?
        get() = this

    // Caches view lookups by id, including misses
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * The map is created on first use. A stored null counts the same as a missing entry, so an id
     * that was not found is searched again with findViewById on later calls.
     */
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Each view is looked up and cast on first access only, so a missing id or a mismatched type
     * fails then, not at construction.
     */
    val userHeadView by lazy { findCachedViewById(R.id.text_card_head_view) as BuzzHeadContract.HeadView }
    val contentView by lazy { findCachedViewById(R.id.text_card_content_view) as BuzzContentContract.ContentView }
    val preLinkView by lazy { findCachedViewById(R.id.pre_link) as PreLinkContract.PreLinkPresenter }
    val actionBarContainer by lazy { findCachedViewById(R.id.buzz_action_bar_container) as ViewGroup }
    /**
     * Searched inside the action bar container by the id that AbsBuzzActionBarView exposes,
     * bypassing the id cache.
     */
    val actionBarView by lazy { actionBarContainer.findViewById<View>(AbsBuzzActionBarView.actionBarViewId) as IBuzzActionBarContract.ActionBarView }
    val textRepostView by lazy { findCachedViewById(R.id.text_repost_cover) as PreLinkMediaContract.PreLinkMediaView }

    override val headerView: BuzzHeadContract.HeadView?
        get() = userHeadView
    val acBarView: IBuzzActionBarContract.ActionBarView
        get() = actionBarView

    var viewVisibility: Int
        get() = visibility
        set(value) {
            visibility = value
        }

    override fun setViewEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    fun getAttachedContext(): Context {
        return context
    }

    override fun getCtx(): Context {
        return context
    }

    override fun bindCardState(state: ICardState) {
        // Bind CardState
        val progressTip = findCachedViewById(R.id.progress_tip) as SSTextView
        // The progress tip is updated from the card state by CardStateHelper.
        CardStateHelper.bindProgressTip(state, progressTip)
    }

    var touchIntercepted = false

    /**
     * The presenter decides per event, and the result is kept in touchIntercepted. Returning true
     * takes the gesture away from the children so that later events reach onTouchEvent here.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        touchIntercepted = presenter.shouldInterceptTouch(event)
        return if (!touchIntercepted) {
            super.onInterceptTouchEvent(event)
        } else {
            true
        }
    }

    /**
     * Uses the flag from the latest intercept call. Intercepted gestures go to
     * presenter.onTouchUp, and the rest get the default LinearLayout handling.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (touchIntercepted) {
            presenter.onTouchUp(event)
        } else {
            super.onTouchEvent(event)
        }
    }

    override fun refreshView(data: CoverImageCard) {
        val doubleClickLike = findCachedViewById(R.id.double_click_like) as BuzzDoubleClickLikeView
        // A config flag controls whether the double-click-like overlay is shown. When shown, it
        // reports events to the presenter as an observer and carries the card's group id.
        if (BuzzModelConfig.enableDoubleClickLike.value) {
            doubleClickLike.visibility = View.VISIBLE
            doubleClickLike.addObserver(presenter as Observer<ComponentEvent>)
            doubleClickLike.groupID = data.groupId
        } else {
            doubleClickLike.visibility = View.GONE
        }

        // Replaced on every refresh, so a tap on the card always opens the detail for the current
        // presenter.
        setOnClickListener(View.OnClickListener {
            presenter.openDetail()
        })

        (findCachedViewById(R.id.meta_info_view) as BuzzArticleMetaInfoViewGroup).let { group ->
            val locationInfo = data.article.locationInfo
            // The location tag gets the impression, group and article class ids of this card, so
            // events from the tag can be tied back to the card.
            if (locationInfo != null) {
                locationInfo.imprId = data.impr_Id
                locationInfo.groupId = data.groupId
                locationInfo.articleClass = data.article.articleClass
                (presenter as? BuzzTextCardPresenter)?.apply {
                    // The category comes from the presenter's param helper only when the presenter
                    // is a BuzzTextCardPresenter. An absent value becomes an empty string.
                    locationInfo.categoryId = paramHelper.getString("category_name")
                        ?: ""
                }
            }
            // Only the first "same" challenge of the article is shown, and it is stamped with the
            // same tracking fields as the location.
            val sameChallenge = data.article.sames?.firstOrNull()
            if (sameChallenge != null) {
                sameChallenge.imprId = data.impr_Id
                sameChallenge.groupId = data.groupId
                sameChallenge.articleClass = data.article.articleClass
                (presenter as? BuzzTextCardPresenter)?.apply {
                    sameChallenge.categoryId = paramHelper.getString("category_name")
                        ?: ""
                }
            }
            // The meta info group sizes its tags from whichever of the two models are non-null.
            group.applyTagWidths(locationInfo, sameChallenge, null)
        }

        (findCachedViewById(R.id.tag_view) as BuzzArticleTagCellView).bindAll(
            data.publishTime,
            data.modifyTime,
            -1,
            data.impressionCount,
            data.article?.urlPreview?.firstOrNull(),
            data.article?.realTimeReason,
            presenter::onTopicClick
        )
    }

    /**
     * Payload updates change nothing, so partial rebinds leave the card as the last refreshView
     * set it.
     */
    override fun bindDataPayload(data: CoverImageCard, payload: Any?) {
    }

    /**
     * The request lifecycle callbacks are no-ops in this view.
     */
    override fun onRequestStart() {
    }

    override fun onRequestEnd() {
    }

    override fun onRequestError() {
    }

}
