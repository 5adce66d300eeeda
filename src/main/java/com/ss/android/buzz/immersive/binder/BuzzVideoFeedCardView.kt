/*
 * Binds a video card model into a constraint-layout card and animates the card between focused and
 * unfocused looks. Child views are found lazily by id and cached, so the first access must come
 * after the layout's children exist. refreshView sets the initial state: click handlers, challenge
 * and tag info, fixed text colours and dark-cover visibility. bindDataPayload later switches
 * between the two looks with 200 ms colour animations and cover transitions. Touch handling and
 * clicks are handed to the presenter, which must be set through setPresenter before any touch or
 * bind, because the lateinit field throws if it is read unset.
 */
package com.ss.android.buzz.immersive.binder

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Interpolator
import androidx.core.content.ContextCompat
import androidx.core.view.animation.PathInterpolatorCompat
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionConstraintLayout
import com.ss.android.buzz.audio.panel.AudioPanelModelHolder
import com.ss.android.buzz.feed.card.videocard.VideoCardContract
import com.ss.android.buzz.feed.card.videocard.model.VideoCardModel
import com.ss.android.buzz.feed.component.head.BuzzHeadContract
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.feed.component.mediacover.IBuzzVideoMediaContract
import com.ss.android.buzz.feed.component.other.BuzzArticleChallengeTagView
import com.ss.android.buzz.feed.component.other.BuzzArticleTagCellView
import com.ss.android.buzz.feed.data.ICardState
import com.ss.android.buzz.immersive.ImmersiveCardState
import com.ss.android.buzz.immersive.component.ActionBarContract
import com.ss.android.buzz.immersive.component.ContentContract
import com.ss.android.buzz.immersive.component.HeadContract
import com.ss.android.buzz.immersive.focus2.BuzzImmersiveAnimHelper
import com.ss.android.buzz.immersive.presenter.BuzzVideoFeedCardPresenter
import com.ss.android.uilib.base.SSTextView
import kotlinx.android.extensions.LayoutContainer

class BuzzVideoFeedCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImpressionConstraintLayout(context, attrs, defStyleAttr), VideoCardContract.VideoCardView,
    LayoutContainer {

    /**
     * Each lazy lookup runs findViewById once and keeps the result. A lookup made before inflation
     * caches null for good.
     */
    val tag_view by lazy { findViewById<BuzzArticleTagCellView>(R.id.tag_view) }

    val tag_challenge by lazy { findViewById<BuzzArticleChallengeTagView>(R.id.tag_challenge) }

    val video_dark_cover by lazy { findViewById<View>(R.id.video_dark_cover) }

    /**
     * The unsafe cast throws if the id is missing or the view does not implement HeadView; the
     * same holds for the other cast views below.
     */
    val userHeadView: HeadContract.HeadView by lazy {
        findViewById<View>(R.id.video_head_view) as HeadContract.HeadView
    }

    val contentView: ContentContract.ContentView by lazy {
        findViewById<View>(R.id.video_content_view) as ContentContract.ContentView
    }

    val actionBarView: ActionBarContract.ActionBarView by lazy {
        findViewById<View>(R.id.video_action_bar) as ActionBarContract.ActionBarView
    }

    val mediaCoverView: IBuzzVideoMediaContract.VideoCoverView by lazy {
        findViewById<View>(R.id.video_media_cover) as IBuzzVideoMediaContract.VideoCoverView
    }

    val audioPanelView: AudioPanelModelHolder? by lazy { null }

    val audioPanelViewPlaceHolder by lazy { findViewById<View>(R.id.audio_comments_panel_place_holder) }

    override fun getCtx(): Context = context

    override fun setViewVisibility(visibility: Int) {
        this.visibility = visibility
    }

    override fun hideTagView(hide: Boolean) {
        tag_view?.visibility = if (hide) View.GONE else View.VISIBLE
    }

    override fun setViewEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    /**
     * Visibility changes are passed to the media cover as request start, end and error signals.
     */
    fun onVisible() {
        mediaCoverView.onRequestStart()
    }

    fun onInvisible() {
        mediaCoverView.onRequestEnd()
    }

    fun onRelease() {
        mediaCoverView.onRequestError()
    }

    private var interceptingTouch = false

    /**
     * The result is stored so that onTouchEvent knows whether this card took over the stream.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // The presenter decides whether this card takes over the touch stream.
        interceptingTouch = presenter.shouldInterceptTouch(ev)
        return interceptingTouch || super.onInterceptTouchEvent(ev)
    }

    /**
     * While intercepting, the presenter's onTouchUp result decides whether the event is consumed.
     * Otherwise the layout's default handling applies.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (interceptingTouch) {
            presenter.onTouchUp(ev)
        } else super.onTouchEvent(ev)
    }

    fun onFocusChanged(focused: Boolean) {
    }

    private lateinit var mPresenter: VideoCardContract.VideoCardPresenter

    override fun getPresenter(): VideoCardContract.VideoCardPresenter = mPresenter

    override fun setPresenter(presenter: VideoCardContract.VideoCardPresenter) {
        mPresenter = presenter
    }

    /**
     * Registers a click listener that opens the detail page, replacing any earlier one on each
     * refresh.
     */
    override fun refreshView(data: VideoCardModel) {
        setOnClickListener { presenter.openDetail() }
        // Only the first entry of article.sames is used; if the list is null or empty,
        // bindChallengeInfo receives null.
        tag_challenge?.run {
            data.article.sames?.firstOrNull()?.run {
                imprId = data.impr_Id
                groupId = data.groupId
                articleClass = data.article.articleClass
                (presenter as? BuzzVideoFeedCardPresenter)?.let {
                    // The category falls back to an empty string when the parameter is absent. It
                    // is left untouched when the presenter is not a BuzzVideoFeedCardPresenter.
                    categoryId = it.paramHelper.getString("category_name") ?: ""
                }
            }
            bindChallengeInfo(data.article.sames?.firstOrNull(), (presenter as? BuzzVideoFeedCardPresenter)?.paramHelper)
        }
        tag_view?.run {
            // A null impression count is passed as 0; only the first URL preview, or null, is
            // forwarded, and topic taps go to presenter.openTopic.
            bindAll(data.publishTime,
                data.modifyTime,
                -1,
                data.videoMediaModel.article?.impressionCount ?: 0L,
                data.article.urlPreview?.firstOrNull(),
                data.article.realTimeReason,
                presenter::openTopic)
        }

        // Both text colours are set to R.color.dg on every refresh. The !! throws if the tag view
        // lacks either child.
        tag_view?.run {
            findViewById<SSTextView>(R.id.publish_time)!!.setTextColor(
                ContextCompat.getColor(context, R.color.dg)
            )
            findViewById<SSTextView>(R.id.view_nums)!!.setTextColor(
                ContextCompat.getColor(context, R.color.dg)
            )
        }

        // Initial cover state comes straight from contentModel.focus, with no animation.
        if (data.contentModel.focus) {
            video_dark_cover?.visibility = View.GONE
        } else {
            video_dark_cover?.visibility = View.VISIBLE
        }

        // Tapping the dark cover hands the bound model to the presenter, but only when it is a
        // BuzzVideoFeedCardPresenter.
        video_dark_cover?.run {
            setOnClickListener {
                (presenter as? BuzzVideoFeedCardPresenter)?.dispatchData(data)
            }
        }
    }

    /**
     * A cubic Bezier easing curve with control points (0.48, 0.04) and (0.52, 0.96), giving a
     * symmetric ease-in-out.
     */
    val mInterpolator: Interpolator = PathInterpolatorCompat.create(0.48f, 0.04f, 0.52f, 0.96f)

    /**
     * The payload argument is not read; only contentModel.focus chooses between the two branches.
     */
    override fun bindDataPayload(data: VideoCardModel, payload: Any?) {
        if (data.contentModel.focus) {
            tag_view?.let {
                val interpolator: Interpolator = BuzzImmersiveAnimHelper.mInterpolator
                // The colour animation runs only when the tag view's cardState is not already
                // DARK_FOCUS. The cover step below runs regardless.
                if (it.cardState != ImmersiveCardState.DARK_FOCUS) {
                    // For focus the text goes from dh to dg, and the unfocus branch reverses this
                    // pair. Both views share one interpolator and the 200 ms duration, so they
                    // change in step.
                    val fromColor = ContextCompat.getColor(it.context, R.color.dh)
                    val toColor = ContextCompat.getColor(it.context, R.color.dg)
                    val publishTimeColorAnim =
                        BuzzImmersiveAnimHelper.animateTextColor(
                            it.findViewById<SSTextView>(R.id.publish_time)!!,
                            interpolator,
                            fromColor,
                            toColor,
                            200L
                        )
                    val viewNumColorAnim =
                        BuzzImmersiveAnimHelper.animateTextColor(
                            it.findViewById<SSTextView>(R.id.view_nums)!!,
                            interpolator,
                            fromColor,
                            toColor,
                            200L
                        )
                    // Both colour animators start together, and FocusListener receives the tag
                    // view to react to the set's lifecycle.
                    AnimatorSet().apply {
                        playTogether(publishTimeColorAnim, viewNumColorAnim)
                        addListener(BuzzArticleTagCellView.FocusListener(it))
                    }.start()
                }
            }
            video_dark_cover?.let {
                BuzzImmersiveAnimHelper.showDarkCover(it)
            }
        } else {
            // The cover is made visible at once, before hideDarkCover runs, so the helper starts
            // from a shown view.
            video_dark_cover?.visibility = View.VISIBLE
            tag_view?.let {
                val interpolator: Interpolator = BuzzImmersiveAnimHelper.mInterpolator
                // Mirrors the focus branch, but is guarded by DARK_UNFOCUS and finished by
                // UnfocusListener.
                if (it.cardState != ImmersiveCardState.DARK_UNFOCUS) {
                    val fromColor = ContextCompat.getColor(it.context, R.color.dg)
                    val toColor = ContextCompat.getColor(it.context, R.color.dh)
                    val publishTimeColorAnim =
                        BuzzImmersiveAnimHelper.animateTextColor(
                            it.findViewById<SSTextView>(R.id.publish_time)!!,
                            interpolator,
                            fromColor,
                            toColor,
                            200L
                        )
                    val viewNumColorAnim =
                        BuzzImmersiveAnimHelper.animateTextColor(
                            it.findViewById<SSTextView>(R.id.view_nums)!!,
                            interpolator,
                            fromColor,
                            toColor,
                            200L
                        )
                    AnimatorSet().apply {
                        playTogether(publishTimeColorAnim, viewNumColorAnim)
                        addListener(BuzzArticleTagCellView.UnfocusListener(it))
                    }.start()
                }
            }
            video_dark_cover?.let {
                BuzzImmersiveAnimHelper.hideDarkCover(it)
            }
        }
    }

    override fun bindCardState(state: ICardState) {}

    /**
     * Casts the action bar to the feed's action bar contract, throwing if the view does not
     * implement it.
     */
    fun getAcBarView(): IBuzzActionBarContract.ActionBarView = actionBarView as IBuzzActionBarContract.ActionBarView

    override val headerView: BuzzHeadContract.HeadView?
        get() = userHeadView

    fun getAttachedContext(): Context = getCtx()

    /**
     * Returning the card itself makes LayoutContainer's synthetic view lookups search this card's
     * own subtree.
     */
    override val containerView: View
        get() = this
}
