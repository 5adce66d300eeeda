/*
 * Fills a single-image feed card from a SingleImageCard and sends its taps, touch gestures and
 * image-request states to a presenter. setPresenter must run before any touch, refresh or click
 * reaches the card. refreshView looks up child views by id on each call, shows or hides the
 * double-click-like view and the repost text, adds impression and group ids to the location and
 * "sames" info, and binds the tag row. Request callbacks go to both image containers, and the
 * touchIntercepted flag links onInterceptTouchEvent to onTouchEvent.
 */
package com.ss.android.buzz.feed.card.imagecard.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionLinearLayout
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.feed.card.imagecard.ImageTextCardContract
import com.ss.android.buzz.feed.card.imagecard.presenter.BuzzImageTextCardPresenter
import com.ss.android.buzz.feed.card.imagecard.style.SingleImageCard
import com.ss.android.buzz.feed.component.content.SpanClickCallback
import com.ss.android.buzz.feed.component.doublelike.BuzzDoubleClickLikeView
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.head.BuzzHeadContract
import com.ss.android.buzz.feed.component.head.userhead.BuzzUserHeadView
import com.ss.android.buzz.feed.component.interactionbar.AbsBuzzActionBarView
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.feed.component.mediacover.ImageContainerContract
import com.ss.android.buzz.feed.component.mediacover.ImageMediaContract
import com.ss.android.buzz.feed.component.mediacover.view.BuzzImageTextCardMediaRepostView
import com.ss.android.buzz.feed.component.mediacover.view.BuzzImageTextCardMediaView
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.buzz.feed.component.other.BuzzArticleMetaInfoViewGroup
import com.ss.android.buzz.feed.component.other.BuzzArticleTagCellView
import com.ss.android.buzz.feed.data.CardStateHelper
import com.ss.android.buzz.feed.data.ICardState
import com.ss.android.buzz.richspan.CustomRichSpanView
import com.ss.android.buzz.util.RequestStateCallback
import com.ss.android.uilib.base.SSTextView
import kotlinx.android.extensions.LayoutContainer

class BuzzImageTextCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImpressionLinearLayout(context, attrs, defStyleAttr),
    ImageTextCardContract.ImageTextCardView,
    RequestStateCallback,
    LayoutContainer {

    override val containerView: View
        get() = this

    /**
     * Lateinit, so reading it through `presenter` (getPresenter) before setPresenter throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: ImageTextCardContract.ImageTextCardPresenter

    override fun getPresenter(): ImageTextCardContract.ImageTextCardPresenter = mPresenter

    override fun setPresenter(presenter: ImageTextCardContract.ImageTextCardPresenter) {
        mPresenter = presenter
    }

    /**
     * Each lazy view is looked up on first access and then cached, so first access must come after
     * the layout is inflated; a missing id yields null, and the cast to a non-null type throws.
     */
    val userHeadView: BuzzHeadContract.HeadView by lazy {
        findViewById<BuzzUserHeadView>(R.id.single_img_head_view) as BuzzHeadContract.HeadView
    }

    val actionBarContainer: ViewGroup by lazy {
        findViewById<FrameLayout>(R.id.buzz_action_bar_container) as ViewGroup
    }

    /**
     * Looked up only inside actionBarContainer, so the first access also resolves that container.
     */
    val actionBarView: IBuzzActionBarContract.ActionBarView by lazy {
        actionBarContainer.findViewById<View>(AbsBuzzActionBarView.actionBarViewId) as
            IBuzzActionBarContract.ActionBarView
    }

    val imageCoverContainer: ImageMediaContract.ImageMediaView by lazy {
        findViewById<BuzzImageTextCardMediaView>(R.id.image_cover_container)
            as ImageMediaContract.ImageMediaView
    }

    val imageCoverRepostContainer: ImageContainerContract.ImageContainerView by lazy {
        findViewById<BuzzImageTextCardMediaRepostView>(R.id.image_cover_container_repost) as
            ImageContainerContract.ImageContainerView
    }

    /**
     * Delegates to actionBarView, so reading it triggers the same lazy lookup.
     */
    val acBarView: IBuzzActionBarContract.ActionBarView
        get() = actionBarView

    override val headerView: BuzzHeadContract.HeadView?
        get() = userHeadView

    /**
     * Maps straight onto View.visibility, so the contract shows or hides the whole card.
     */
    override var viewVisibility: Int
        get() = visibility
        set(value) {
            visibility = value
        }

    /**
     * Each request callback goes to both containers, normal and repost, in the same order,
     * whichever one is on screen.
     */
    override fun onRequestStart() {
        imageCoverContainer.onRequestStart()
        imageCoverRepostContainer.onRequestStart()
    }

    override fun onRequestEnd() {
        imageCoverContainer.onRequestEnd()
        imageCoverRepostContainer.onRequestEnd()
    }

    override fun onRequestError() {
        imageCoverContainer.onRequestError()
        imageCoverRepostContainer.onRequestError()
    }

    val attachedContext: Context
        get() = context

    override fun getCtx(): Context = context

    override fun setViewEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    override fun bindCardState(state: ICardState) {
        // If the layout has no progress_tip view, `?: return` leaves without binding the card
        // state.
        CardStateHelper.bindProgressTip(state, findViewById<SSTextView>(R.id.progress_tip) ?: return)
    }

    /**
     * Written on every intercept check and read by onTouchEvent for the same gesture.
     */
    private var touchIntercepted: Boolean = false

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // Returning true moves the rest of the gesture to this view's onTouchEvent; otherwise the
        // layout's default interception decides.
        touchIntercepted = presenter.shouldInterceptTouch(event)
        return touchIntercepted || super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // While intercepted, every event goes to presenter.onTouchUp and its result decides
        // consumption; the base handling, including the container click listener, is skipped.
        if (touchIntercepted) {
            return presenter.onTouchUp(event)
        }
        return super.onTouchEvent(event)
    }

    override fun hideTagView(hidden: Boolean) {
        // `!!` throws if the layout lacks tag_view.
        findViewById<BuzzArticleTagCellView>(R.id.tag_view)!!.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    override fun refreshView(data: SingleImageCard) {
        val doubleClickLike = findViewById<BuzzDoubleClickLikeView>(R.id.double_click_like)!!
        // The config flag is read on each refresh, so a change takes effect on the next bind; when
        // enabled, the presenter is added as an observer and the group id is set.
        if (BuzzModelConfig.enableDoubleClickLike.value) {
            doubleClickLike.visibility = View.VISIBLE
            doubleClickLike.addObserver(presenter as Observer<ComponentEvent>)
            doubleClickLike.groupID = data.groupId
        } else {
            doubleClickLike.visibility = View.GONE
        }
        // A tap anywhere on the card that no child handles goes to `openDetail`.
        setOnClickListener(ContainerClickListener(this))
        // The media view is always shown; the repost text is shown only when imageModel is
        // non-null.
        findViewById<BuzzImageTextCardMediaView>(R.id.image_cover_container)!!.visibility = View.VISIBLE
        if (data.imageModel != null) {
            val info = data.contentModel
            // A null displayTitle is bound as an empty string; span clicks go through
            // ContentClickListener, while a tap on the text view itself uses RepostClickListener.
            findViewById<CustomRichSpanView>(R.id.content_repost)!!.apply {
                visibility = View.VISIBLE
                bind(
                    info.displayTitle ?: "",
                    info.contentRichSpan,
                    info.useRichSpan,
                    SpanClickCallback(presenter.isInteractive(), info.sourceImprId, ContentClickListener(this@BuzzImageTextCardView)),
                    CustomRichSpanView.POSITION_END
                )
                setOnClickListener(
                    RepostClickListener(this@BuzzImageTextCardView)
                )
            }
        } else {
            findViewById<CustomRichSpanView>(R.id.content_repost)!!.visibility = View.GONE
        }
        val article = data.article
        // The category is only filled in when the presenter carries the event params
        findViewById<BuzzArticleMetaInfoViewGroup>(R.id.meta_info_view)!!.applyTagWidths(
            article.locationInfo?.apply {
                imprId = data.impr_Id
                groupId = data.groupId
                articleClass = article.articleClass
                (presenter as? BuzzImageTextCardPresenter)?.let {
                    categoryId = it.paramHelper.getString("category_name") ?: ""
                }
            },
            article.sames?.firstOrNull()?.apply {
                imprId = data.impr_Id
                groupId = data.groupId
                articleClass = article.articleClass
                (presenter as? BuzzImageTextCardPresenter)?.let {
                    categoryId = it.paramHelper.getString("category_name") ?: ""
                }
            },
            (presenter as? BuzzImageTextCardPresenter)?.paramHelper
        )
        // Only the first urlPreview entry is passed, or null when the list is null or empty;
        // presenter::onTopicClick binds the presenter held at this call.
        findViewById<BuzzArticleTagCellView>(R.id.tag_view)!!.bindAll(
            data.publishTime,
            data.modifyTime,
            -1,
            data.impressionCount,
            article!!.urlPreview?.firstOrNull(),
            article.realTimeReason,
            presenter::onTopicClick
        )

    }

    /**
     * The content span, the whole card and the repost text all lead to the same `openDetail`.
     */
    class ContentClickListener(private val card: BuzzImageTextCardView) :
        SpanClickCallback.PositionListener {
        /**
         * The clicked position is ignored.
         */
        override fun onPositionClick(position: Int) {
            card.presenter.openDetail()
        }
    }

    /**
     * Set as the card's own click listener on every refresh, replacing the previous one, and holds
     * a strong reference to the card.
     */
    class ContainerClickListener(private val card: BuzzImageTextCardView) : View.OnClickListener {
        override fun onClick(v: View) {
            card.presenter.openDetail()
        }
    }

    /**
     * Attached to the content_repost text view only when the repost branch of refreshView runs.
     */
    class RepostClickListener(private val card: BuzzImageTextCardView) : View.OnClickListener {
        override fun onClick(v: View) {
            card.presenter.openDetail()
        }
    }

    /**
     * Partial rebinds leave the card as it is; only refreshView changes what it shows.
     */
    override fun bindDataPayload(data: SingleImageCard, payload: Any?) {
        // The payload is ignored.
    }
}
