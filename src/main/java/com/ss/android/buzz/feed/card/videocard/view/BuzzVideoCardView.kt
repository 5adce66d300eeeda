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
import com.ss.android.buzz.feed.card.videocard.contract.VideoCardPresenter
import com.ss.android.buzz.feed.card.videocard.contract.VideoCardView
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
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.buzz.feed.component.other.BuzzArticleMetaInfoViewGroup
import com.ss.android.buzz.feed.component.other.BuzzArticleTagCellView
import com.ss.android.buzz.feed.data.CardStateHelper
import com.ss.android.buzz.feed.data.ICardState
import com.ss.android.uilib.base.SSTextView
import kotlinx.android.extensions.LayoutContainer

/**
 * Feed card for a video post. Child views are looked up lazily by id, so the layout must be
 * inflated before any of them is first read.
 */
class BuzzVideoCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImpressionLinearLayout(context, attrs, defStyleAttr), VideoCardView, LayoutContainer {

    /**
     * Must be assigned before the first touch event or refresh; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var presenter: VideoCardPresenter
    override var audioPanelView: AudioPanelModelHolder? = null
    /**
     * Set on each intercept check and read by onTouchEvent, so events this view took over go to
     * the presenter instead of the default handling.
     */
    private var intercepting = false

    /**
     * The lookup runs once on first access and the result is cached. A missing id or a view of
     * another type throws at that point, not at inflation.
     */
    private val userHeadViewLazy = lazy {
        findViewById<BuzzUserHeadView>(R.id.video_head_view) as BuzzHeadContract.HeadView
    }
    val userHeadView: BuzzHeadContract.HeadView by userHeadViewLazy

    private val contentViewLazy = lazy {
        findViewById<BuzzFeedContentView>(R.id.video_content_view) as BuzzContentContract.ContentView
    }
    override val contentView: BuzzContentContract.ContentView by contentViewLazy

    private val actionBarContainerLazy = lazy {
        this.findViewById<FrameLayout>(R.id.buzz_action_bar_container) as ViewGroup
    }
    val actionBarContainer: ViewGroup by actionBarContainerLazy

    private val actionBarViewLazy = lazy {
        // Searched only inside the action bar container, so the first access also resolves that
        // container.
        actionBarContainer.findViewById<View>(AbsBuzzActionBarView.actionBarViewId) as IBuzzActionBarContract.ActionBarView
    }
    override val actionBarView : IBuzzActionBarContract.ActionBarView by actionBarViewLazy

    private val mediaCoverViewLazy = lazy {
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
    override val ctx: Context get() = context
    val acBarView: IBuzzActionBarContract.ActionBarView get() = actionBarView
    override val headerView: BuzzHeadContract.HeadView get() = userHeadView
    val viewVisibility: Int get() = visibility
    /**
     * Both the plain and the repost cover are driven, so both ids must exist in the layout.
     * Touching either property resolves its lazy lookup.
     */
    override fun pauseMedia() {
        mediaCoverView.pauseMedia()
        mediaRepostCoverView.pauseMedia()
    }

    override fun resumeMedia() {
        mediaCoverView.resumeMedia()
        mediaRepostCoverView.resumeMedia()
    }

    override fun releaseMedia() {
        mediaCoverView.releaseMedia()
        mediaRepostCoverView.releaseMedia()
    }

    fun getAttachedContext(): Context = context
    override fun setViewEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    fun setViewVisibility(visibility: Int) {
        this.visibility = visibility
    }

    override fun updateCardState(state: ICardState) {
        CardStateHelper.bindProgressTip(state, this.findViewById<SSTextView>(R.id.progress_tip))
    }
    // endregion

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // After this returns true, Android stops asking until the next gesture starts, so the flag
        // keeps its value for the rest of that gesture.
        intercepting = presenter.shouldInterceptTouch(event)
        return intercepting || super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (intercepting) {
            presenter.onTouchUp(event)
        } else {
            super.onTouchEvent(event)
        }
    }

    override fun hideTagView(hide: Boolean) {
        findViewById<BuzzArticleTagCellView>(R.id.tag_view)!!.apply {
            visibility = View.GONE
        }
    }

    override fun refreshView(data: VideoCardModel) {
        if (BuzzModelConfig.enableDoubleClickLike.value) {
            findViewById<BuzzDoubleClickLikeView>(R.id.double_click_like)!!.apply {
                visibility = VISIBLE
                // The presenter must implement Observer when this flag is on, or the cast throws.
                addObserver(presenter as Observer)
                setGroupID(data.groupId)
            }
        } else {
            findViewById<BuzzDoubleClickLikeView>(R.id.double_click_like)!!.apply {
                visibility = GONE
            }
        }

        // Replaces any earlier listener, so rebinding a recycled card keeps a single click
        // handler.
        setOnClickListener {
            presenter.openDetail()
        }

        findViewById<BuzzArticleMetaInfoViewGroup>(R.id.meta_info_view)!!.apply {
            // fill impr_id
            //增加合法性保护，避免NPE
            data.article.locationInfo?.apply {
                imprId = data.impr_Id
                groupId = data.groupId
                setArticleClass(data.article.articleClass)
                (presenter as? BuzzVideoCardPresenter)?.let {
                    categoryId = it.statisticHelper.getString("category_name") ?: ""
                }
            }
            data.article.sames?.firstOrNull()?.apply {
                imprId = data.impr_Id
                groupId = data.groupId
                setArticleClass(data.article.articleClass)
                (presenter as? BuzzVideoCardPresenter)?.let {
                    categoryId = it.statisticHelper.getString("category_name") ?: ""
                }
            }
            applyTagWidths(
                data.article.locationInfo,
                data.article.sames?.firstOrNull(),
                (presenter as? BuzzVideoCardPresenter)?.statisticHelper
            )
        }

        findViewById<BuzzArticleTagCellView>(R.id.tag_view)!!.bindAll(
            data.publishTime,
            data.modifyTime,
            -1,
            data.impressionCount,
            data.article?.urlPreview?.firstOrNull(),
            data.article?.realTimeReason,
            presenter::go2AnyWhere
        )
    }

    override fun refreshWithPayload(data: VideoCardModel, payloads: Any?) {
    }

}
