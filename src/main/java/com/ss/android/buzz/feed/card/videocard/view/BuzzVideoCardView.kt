/*
 * Backs a feed video card: child views are looked up lazily by id, load-state callbacks are sent
 * to both the main and the repost media cover, touches go to the presenter when it asks to
 * intercept, and refreshView fills the double-click-like view, meta info and tag cell from a
 * VideoCardModel. setPresenter must run before any touch or refresh, because the presenter is
 * lateinit and reading it earlier throws. The only state shared between methods is the
 * intercepting flag, which onInterceptTouchEvent writes and onTouchEvent reads.
 */
package com.ss.android.buzz.feed.card.videocard.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionLinearLayout
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.audio.panel.AudioPanelModelHolder
import com.ss.android.buzz.feed.card.videocard.VideoCardContract
import com.ss.android.buzz.feed.card.videocard.model.VideoCardModel
import com.ss.android.buzz.feed.card.videocard.presenter.BuzzVideoCardPresenter
import com.ss.android.buzz.feed.component.content.BuzzContentContract
import com.ss.android.buzz.feed.component.content.BuzzFeedContentView
import com.ss.android.buzz.feed.component.doublelike.BuzzDoubleClickLikeView
import com.ss.android.buzz.feed.component.head.BuzzHeadContract
import com.ss.android.buzz.feed.component.head.userhead.BuzzUserHeadView
import com.ss.android.buzz.feed.component.interactionbar.AbsBuzzActionBarView
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.feed.component.mediacover.IBuzzVideoMediaContract
import com.ss.android.buzz.feed.component.mediacover.VideoMediaContract
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.buzz.feed.component.other.BuzzArticleMetaInfoViewGroup
import com.ss.android.buzz.feed.component.other.BuzzArticleTagCellView
import com.ss.android.buzz.feed.data.CardStateHelper
import com.ss.android.buzz.feed.data.ICardState
import com.ss.android.buzz.util.RequestStateCallback
import com.ss.android.uilib.base.SSTextView
import kotlinx.android.extensions.LayoutContainer

class BuzzVideoCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImpressionLinearLayout(context, attrs, defStyleAttr), VideoCardContract.VideoCardView, RequestStateCallback, LayoutContainer {

    /**
     * Read through the presenter property in touch handling and refreshView, so it must be set
     * first or an UninitializedPropertyAccessException is thrown.
     */
    private lateinit var mPresenter: VideoCardContract.VideoCardPresenter

    override fun getPresenter(): VideoCardContract.VideoCardPresenter = mPresenter

    override fun setPresenter(presenter: VideoCardContract.VideoCardPresenter) {
        mPresenter = presenter
    }

    var audioPanelView: AudioPanelModelHolder? = null
    /**
     * Holds the presenter's answer for the latest intercept check, so onTouchEvent sends the same
     * gesture to the same handler.
     */
    private var intercepting = false

    /**
     * Each lazy lookup runs once, on first access, and is then cached. If the id is absent, the
     * cast to a non-null type fails; a failed initializer is retried on the next access.
     */
    private val userHeadViewLazy = lazy {
        findViewById<BuzzUserHeadView>(R.id.video_head_view) as BuzzHeadContract.HeadView
    }
    val userHeadView: BuzzHeadContract.HeadView by userHeadViewLazy

    private val contentViewLazy = lazy {
        findViewById<BuzzFeedContentView>(R.id.video_content_view) as BuzzContentContract.ContentView
    }
    val contentView: BuzzContentContract.ContentView by contentViewLazy

    private val actionBarContainerLazy = lazy {
        this.findViewById<FrameLayout>(R.id.buzz_action_bar_container) as ViewGroup
    }
    val actionBarContainer: ViewGroup by actionBarContainerLazy

    /**
     * Searches only inside actionBarContainer, so first access also resolves that container.
     */
    private val actionBarViewLazy = lazy {
        actionBarContainer.findViewById<View>(AbsBuzzActionBarView.actionBarViewId) as IBuzzActionBarContract.ActionBarView
    }
    val actionBarView : IBuzzActionBarContract.ActionBarView by actionBarViewLazy

    private val mediaCoverViewLazy = lazy {
        // The config flag is read only once, on first access; for either value the view is found
        // by R.id.video_media_cover and cast to a cover view.
        when (BuzzModelConfig.mainFeedEnableNewCard.value) {
            true -> findViewById<View>(R.id.video_media_cover) as IBuzzVideoMediaContract.VideoCoverView
            false -> findViewById<View>(R.id.video_media_cover) as IBuzzVideoMediaContract.VideoCoverView
        }
    }
    val mediaCoverView: IBuzzVideoMediaContract.VideoCoverView by mediaCoverViewLazy

    private val mediaRepostCoverViewLazy = lazy {
        when (BuzzModelConfig.mainFeedEnableNewCard.value) {
            true -> findViewById<View>(R.id.video_repost_media_cover) as VideoMediaContract.VideoMediaView
            false -> findViewById<View>(R.id.video_repost_media_cover) as VideoMediaContract.VideoMediaView
        }
    }
    val mediaRepostCoverView: VideoMediaContract.VideoMediaView by mediaRepostCoverViewLazy

    // region VideoCardView
    override val containerView: View get() = this
    override fun getCtx(): Context = context
    val acBarView: IBuzzActionBarContract.ActionBarView get() = actionBarView
    override val headerView: BuzzHeadContract.HeadView? get() = userHeadView
    val viewVisibility: Int get() = visibility
    /**
     * Each request-state callback is sent first to the main cover and then to the repost cover, so
     * both show the same loading state.
     */
    override fun onRequestStart() {
        mediaCoverView.onRequestStart()
        mediaRepostCoverView.onRequestStart()
    }

    override fun onRequestEnd() {
        mediaCoverView.onRequestEnd()
        mediaRepostCoverView.onRequestEnd()
    }

    override fun onRequestError() {
        mediaCoverView.onRequestError()
        mediaRepostCoverView.onRequestError()
    }

    fun getAttachedContext(): Context = context
    override fun setViewEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    override fun setViewVisibility(visibility: Int) {
        this.visibility = visibility
    }

    override fun bindCardState(state: ICardState) {
        // Layouts without a progress_tip view return early and skip state binding.
        val progressTip = findViewById<SSTextView>(R.id.progress_tip) ?: return
        CardStateHelper.bindProgressTip(state, progressTip)
    }
    // endregion

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // Runs for each event the parent sees. When the presenter claims the event, returning true
        // sends the rest of the gesture to this view's onTouchEvent.
        intercepting = presenter.shouldInterceptTouch(event)
        return intercepting || super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // If intercepting, the presenter's onTouchUp result becomes the consumed flag; otherwise
        // the default layout handling applies.
        return if (intercepting) {
            presenter.onTouchUp(event)
        } else {
            super.onTouchEvent(event)
        }
    }

    override fun hideTagView(hide: Boolean) {
        // The !! throws if the inflated layout has no tag_view.
        findViewById<BuzzArticleTagCellView>(R.id.tag_view)!!.apply {
            visibility = if (hide) View.GONE else View.VISIBLE
        }
    }

    override fun refreshView(data: VideoCardModel) {
        // The config flag decides on each refresh whether the double-click-like view is shown.
        // When shown, it gets the presenter as an observer and the model's groupId.
        if (BuzzModelConfig.enableDoubleClickLike.value) {
            findViewById<BuzzDoubleClickLikeView>(R.id.double_click_like)!!.apply {
                visibility = VISIBLE
                addObserver(presenter as Observer<ComponentEvent>)
                groupID = data.groupId
            }
        } else {
            findViewById<BuzzDoubleClickLikeView>(R.id.double_click_like)!!.apply {
                visibility = GONE
            }
        }

        // Set again on each refresh, replacing the previous listener; a tap anywhere on the card
        // opens the detail page.
        setOnClickListener {
            presenter.openDetail()
        }

        findViewById<BuzzArticleMetaInfoViewGroup>(R.id.meta_info_view)!!.apply {
            // fill impr_id
            //增加合法性保护，避免NPE
            data.article.locationInfo?.apply {
                // Tags the location info with impression id, group id and article class. The
                // category name comes from the presenter's params only when it is a
                // BuzzVideoCardPresenter, and a missing value becomes an empty string.
                imprId = data.impr_Id
                groupId = data.groupId
                articleClass = data.article.articleClass
                (presenter as? BuzzVideoCardPresenter)?.let {
                    categoryId = it.paramHelper.getString("category_name") ?: ""
                }
            }
            // The same fields go onto the first entry of sames; a null or empty list skips this
            // block.
            data.article.sames?.firstOrNull()?.apply {
                imprId = data.impr_Id
                groupId = data.groupId
                articleClass = data.article.articleClass
                (presenter as? BuzzVideoCardPresenter)?.let {
                    categoryId = it.paramHelper.getString("category_name") ?: ""
                }
            }
            // Any of the three arguments may be null, for example paramHelper when the presenter
            // is of another type.
            applyTagWidths(
                data.article.locationInfo,
                data.article.sames?.firstOrNull(),
                (presenter as? BuzzVideoCardPresenter)?.paramHelper
            )
        }

        findViewById<BuzzArticleTagCellView>(R.id.tag_view)!!.apply {
            setPublishTime(data.publishTime, data.modifyTime, data.formattedTime, false)
            setTagInfo(data.article?.realTimeReason)
            setVoteNums(-1, "", true)
            setViewNums(data.impressionCount, data.impressionCountText, false)
            // Passes only the first URL preview, or null when there is none. The bound reference
            // captures the presenter current at refresh time.
            setSuperTopic(data.article?.urlPreview?.firstOrNull(), presenter::openTopic)
        }
    }

    /**
     * Payload-only binds leave the view unchanged; content is updated only through refreshView.
     */
    override fun bindDataPayload(data: VideoCardModel, payloads: Any?) {
    }

}
