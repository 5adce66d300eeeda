/*
 * Displays one gallery-image feed card and hands its decisions to a presenter. Child views are
 * looked up by id on first use and cached. Request callbacks go to both media covers, and touch
 * interception is left to the presenter. refreshView fills the double-click-like view, the meta
 * info group and the tag cell from a GalleryImageCard. setPresenter must run before any touch,
 * click or refreshView, because mPresenter is lateinit and reading it earlier throws.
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
import com.ss.android.buzz.BuzzCoverEnv
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.feed.card.imagecard.ImageCardContract
import com.ss.android.buzz.feed.card.imagecard.presenter.BuzzImageCardPresenter
import com.ss.android.buzz.feed.card.imagecard.style.GalleryImageCard
import com.ss.android.buzz.feed.component.content.BuzzFeedContentView
import com.ss.android.buzz.feed.component.content.BuzzContentContract
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.doublelike.BuzzDoubleClickLikeView
import com.ss.android.buzz.feed.component.head.BuzzHeadContract
import com.ss.android.buzz.feed.component.head.userhead.BuzzUserHeadView
import com.ss.android.buzz.feed.component.interactionbar.AbsBuzzActionBarView
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.feed.component.mediacover.GalleryCoverContract
import com.ss.android.buzz.feed.component.mediacover.GalleryMediaContract
import com.ss.android.buzz.feed.component.mediacover.view.BuzzGalleryCoverView
import com.ss.android.buzz.feed.component.mediacover.view.BuzzImageRepostMediaView
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.buzz.feed.component.other.BuzzArticleMetaInfoViewGroup
import com.ss.android.buzz.feed.component.other.BuzzArticleTagCellView
import com.ss.android.buzz.feed.data.CardStateHelper
import com.ss.android.buzz.feed.data.ICardState
import com.ss.android.buzz.util.RequestStateCallback
import com.ss.android.uilib.base.SSTextView
import kotlinx.android.extensions.LayoutContainer

/**
 * Implements the card contract, the request callback and LayoutContainer. containerView returns
 * the card itself.
 */
class BuzzImageCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ImpressionLinearLayout(context, attrs, defStyle), ImageCardContract.IImageCardView, RequestStateCallback, LayoutContainer, BuzzCoverEnv {

    override val containerView: View
        get() = this

    /**
     * Read through getPresenter(), which is what the `presenter` property syntax in this class
     * resolves to.
     */
    private lateinit var mPresenter: ImageCardContract.IImageCardPresenter

    override fun getPresenter(): ImageCardContract.IImageCardPresenter = mPresenter

    override fun setPresenter(presenter: ImageCardContract.IImageCardPresenter) {
        mPresenter = presenter
    }
    /**
     * Each lazy lookup runs on first access and is cached. If the id is not in the inflated
     * layout, findViewById returns null and the cast to a non-null type throws.
     */
    val userHeadView: BuzzHeadContract.HeadView by lazy {
        findViewById<BuzzUserHeadView>(R.id.single_img_head_view) as BuzzHeadContract.HeadView
    }
    val contentView: BuzzContentContract.ContentView by lazy {
        findViewById<BuzzFeedContentView>(R.id.single_img_content_view) as BuzzContentContract.ContentView
    }

    val actionBarContainer: ViewGroup by lazy {
        findViewById<FrameLayout>(R.id.buzz_action_bar_container) as ViewGroup
    }
    val actionBarView: IBuzzActionBarContract.ActionBarView by lazy {
        // Searched only inside actionBarContainer, using the id that AbsBuzzActionBarView
        // publishes.
        actionBarContainer.findViewById<View>(AbsBuzzActionBarView.actionBarViewId) as IBuzzActionBarContract.ActionBarView
    }
    /**
     * An alias that returns the same cached actionBarView instance.
     */
    val acBarView: IBuzzActionBarContract.ActionBarView get() = actionBarView

    override val headerView: BuzzHeadContract.HeadView?
        get() = userHeadView

    fun getViewVisibility(): Int = visibility

    override fun setViewVisibility(visible: Int) {
        visibility = visible
    }

    val mediaCoverView: GalleryCoverContract.GalleryCoverView by lazy {
        findViewById<BuzzGalleryCoverView>(R.id.gallery_media_cover) as GalleryCoverContract.GalleryCoverView
    }
    val imageRepostCoverView: GalleryMediaContract.GalleryMediaView by lazy {
        findViewById<BuzzImageRepostMediaView>(R.id.report_media_cover) as GalleryMediaContract.GalleryMediaView
    }

    /**
     * Both covers always get the same call; onRequestEnd and onRequestError keep them in step the same
     * way.
     */
    override fun onRequestStart() {
        mediaCoverView.onRequestStart()
        imageRepostCoverView.onRequestStart()
    }

    override fun onRequestEnd() {
        mediaCoverView.onRequestEnd()
        imageRepostCoverView.onRequestEnd()
    }

    /**
     * On the error callback (the holder's attach) both covers end through their error callback.
     */
    override fun onRequestError() {
        mediaCoverView.onRequestError()
        imageRepostCoverView.onRequestError()
    }

    fun getAttachedContext(): Context = context

    override fun getCtx(): Context = context

    override fun setViewEnabled(enable: Boolean) {
        isEnabled = enable
    }

    override fun bindCardState(state: ICardState) {
        // Returns without doing anything when the layout has no progress_tip view, so cards
        // without that view simply skip state binding.
        val progressTip = findViewById<SSTextView>(R.id.progress_tip) ?: return
        CardStateHelper.bindProgressTip(state, progressTip)
    }

    override fun hideTagView(hide: Boolean) {
        // The `!!` makes a missing tag_view throw instead of being ignored.
        findViewById<BuzzArticleTagCellView>(R.id.tag_view)!!.visibility = if (hide) View.GONE else View.VISIBLE
    }

    /**
     * Shared between the two touch methods. It is rewritten on every onInterceptTouchEvent call
     * and then read by onTouchEvent.
     */
    private var intercepting = false
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The presenter decides per event. Its answer is stored before the result is returned, so
        // the later onTouchEvent knows who owns the gesture.
        intercepting = presenter.shouldInterceptTouch(ev)

        return intercepting || super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When intercepted, the presenter's onTouchUp result reports whether the event was
        // consumed. Otherwise normal layout handling applies.
        return if (intercepting) presenter.onTouchUp(event) else super.onTouchEvent(event)
    }

    /**
     * Partial (payload) binds do nothing here, so only refreshView updates the card.
     */
    override fun bindDataPayload(data: GalleryImageCard, payload: Any?) {
    }

    override fun refreshView(data: GalleryImageCard) {
        // The flag is read on every refresh, so the like view is shown or hidden again each time
        // the card is bound.
        if (BuzzModelConfig.enableDoubleClickLike.value) {
            findViewById<BuzzDoubleClickLikeView>(R.id.double_click_like)!!.visibility = View.VISIBLE
            // Registers the presenter to receive ComponentEvent notifications from the like view.
            // The view is also told the card's groupId.
            findViewById<BuzzDoubleClickLikeView>(R.id.double_click_like)!!.addObserver(presenter as Observer<ComponentEvent>)
            findViewById<BuzzDoubleClickLikeView>(R.id.double_click_like)!!.groupID = data.groupId
        } else {
            findViewById<BuzzDoubleClickLikeView>(R.id.double_click_like)!!.visibility = View.GONE
        }


        // A new listener replaces the previous one on each refresh. Taps on the card open the
        // detail page through the presenter.
        setOnClickListener(ClickListener(this))

        val infoViewGroup = findViewById<BuzzArticleMetaInfoViewGroup>(R.id.meta_info_view)
        // The article's location object is changed in place. If locationInfo is null, apply is
        // skipped and locationMeta stays null.
        val locationMeta = data.article.locationInfo?.apply {
            imprId = data.impr_Id
            groupId = data.groupId
            articleClass = data.article.articleClass
            if (presenter is BuzzImageCardPresenter) {
                // Category comes from the presenter's parameters. A missing value becomes an empty
                // string, and presenters of other types leave categoryId untouched.
                categoryId = (presenter as BuzzImageCardPresenter).paramHelper.getString("category_name") ?: ""
            }
        }

        // Only the first entry of sames is used. A null or empty list gives null, just as for
        // location.
        val challenge = data.article.sames?.firstOrNull()?.apply {
            imprId = data.impr_Id
            groupId = data.groupId
            articleClass = data.article.articleClass
            if (presenter is BuzzImageCardPresenter) {
                categoryId = (presenter as BuzzImageCardPresenter).paramHelper.getString("category_name") ?: ""
            }
        }
        // If meta_info_view is absent, the whole call is skipped. paramHelper is null unless the
        // presenter is a BuzzImageCardPresenter.
        infoViewGroup?.applyTagWidths(locationMeta, challenge, (presenter as? BuzzImageCardPresenter)?.paramHelper)

        findViewById<BuzzArticleTagCellView>(R.id.tag_view)!!.setPublishTime(
            data.publishTime, data.modifyTime, data.formattedTime, false
        )

        findViewById<BuzzArticleTagCellView>(R.id.tag_view)!!.setTagInfo(data.article?.realTimeReason)
        findViewById<BuzzArticleTagCellView>(R.id.tag_view)!!.setVoteNums(-1, "", true)

        findViewById<BuzzArticleTagCellView>(R.id.tag_view)!!.setViewNums(
            data.impressionCount, data.impressionCountText, false
        )

        // Only the first urlPreview entry is passed. Topic clicks go to the presenter through a
        // bound method reference.
        findViewById<BuzzArticleTagCellView>(R.id.tag_view)!!.setSuperTopic(
            data.article?.urlPreview?.firstOrNull(), presenter::onTopicClick
        )
    }

    /**
     * Reads self.presenter at click time, so it uses whichever presenter is set when the tap
     * happens.
     */
    class ClickListener(val self: BuzzImageCardView) : View.OnClickListener {

        override fun onClick(view: View) {
            self.presenter.openDetail()
        }
    }

}
