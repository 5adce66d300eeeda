/*
 * Renders one feed card for a status viewer and switches which of its child views are visible
 * according to a five-value view state. bind applies the divider, click listeners, view state and
 * cards in that order, and bindItems refreshes only the cards and state. Cards go to a
 * horizontally scrolling list through a shared adapter. Click listeners route user actions to the
 * StatusViewerListener callback: onShow from the container, onHide from the arrow, and onRefresh
 * once the banner collapse finishes. The spread flag in BuzzModelConfig decides the arrow's spin
 * direction, and bind clears it when an empty card list arrives.
 */
package com.ss.android.buzz.status.statusviewer.holder

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.feed.framework.AbsFeedFragment
import com.ss.android.buzz.resourcePreload.PreloadUri
import com.ss.android.buzz.resourcePreload.toPreloadUri
import com.ss.android.buzz.status.statusviewer.adapter.StatusViewerAdapter
import com.ss.android.buzz.status.statusviewer.card.StatusViewerData
import com.ss.android.buzz.status.statusviewer.listener.StatusViewerListener
import com.ss.android.buzz.view.SimpleLinearDecoration
import com.ss.android.framework.migration.modifyProperty
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import kotlinx.android.extensions.LayoutContainer

/**
 * Takes the fragment and event parameters from its creator. Only eventParamHelper is passed on,
 * into the adapter; fragment is kept but not read by any method here.
 */
class StatusViewerHolder(
    override val containerView: View,
    private val eventParamHelper: EventParams,
    val fragment: AbsFeedFragment,
    private val callback: StatusViewerListener
) : FeedViewHolder<StatusViewerData>(containerView), LayoutContainer {

    companion object

    /**
     * Created once per holder and attached to the recycler in init, so both bind and bindItems
     * push new cards into this same adapter instance.
     */
    private val adapter = StatusViewerAdapter(
        eventParamHelper
    )

    init {
        val recyclerView = containerView.findViewById<RecyclerView>(R.id.status_item_recycler)
        // If the layout has no status_item_recycler, setup is skipped and the adapter is never
        // attached, although bind still feeds it cards.
        if (recyclerView != null) {
            val context = containerView.context
            val layoutManager = LinearLayoutManager(context)

            // Horizontal orientation makes the status cards scroll sideways in one row.
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            recyclerView.layoutManager = layoutManager

            val lineColorId = R.drawable.a5p

            // The divider is added with zero width, so items sit flush; changing this value spaces
            // every card by that many pixels.
            val spaceWidth = 0

            val dividerDecoration = SimpleLinearDecoration(
                context,
                RecyclerView.HORIZONTAL
            )
            dividerDecoration.setDividerResource(lineColorId)
            dividerDecoration.dividerWidth = spaceWidth
            recyclerView.addItemDecoration(dividerDecoration)
            recyclerView.adapter = adapter
        }
    }

    /**
     * Binds a full data item. The divider and listeners are refreshed on each bind, so a recycled
     * holder never keeps listeners or divider visibility from an earlier item.
     */
    override fun bind(data: StatusViewerData) {
        updateDivider(data)
        bindClickListeners()

        // The view state is applied before the cards so the recycler's visibility is already
        // settled when the adapter receives data.
        updateViewState(data.state)

        // A null card list leaves the adapter's current cards as they are. A non-empty list
        // replaces them. An empty list does not clear the adapter; it sets the stored spread flag
        // to false instead.
        if (data.cards != null) {
            if (data.cards!!.isNotEmpty()) {
                adapter.updateCards(data.cards!!)
            } else {
                modifyProperty(BuzzModelConfig.statusViewerState.property) {
                    isStatusViewerSpread = false
                }
            }
        }
    }

    /**
     * Attaches three listeners. Each lookup is null-safe, so a layout missing one of these views
     * just gets no listener for it.
     */
    private fun bindClickListeners() {
        // The container is clickable only in the two not-authorized states (see updateViewState),
        // so this reports onShow only from those layouts.
        containerView.findViewById<RelativeLayout>(R.id.viewer_item_container)?.setOnClickListener {
            callback.onShow()
        }
        containerView.findViewById<com.ss.android.uilib.base.SSImageView?>(
            R.id.status_arrow_btn
        )?.setOnClickListener {
            // The spin direction follows the stored flag, not the arrow's current rotation. When
            // spread, the arrow turns from 0 to -180 degrees; otherwise from -180 back to 0. These
            // are the rotations that updateViewState sets for spread and non-spread states.
            if (BuzzModelConfig.statusViewerState.value.isStatusViewerSpread) {
                animateArrowRotation(
                    0f,
                    -180f,
                    it
                )
            } else {
                animateArrowRotation(
                    -180f,
                    0f,
                    it
                )
            }
            // onHide is called on every arrow tap in either direction, right away, while the 200
            // ms rotation is still playing.
            callback.onHide()
        }

        containerView.findViewById<com.ss.android.uilib.base.SSImageView?>(
            R.id.status_viewer_no_auth_arrow
        )
            ?.setOnClickListener {
                // Assumes the banner image exists once the arrow is tapped; unlike the other
                // lookups, this one is forced non-null.
                val imageViewNotAuthImg = containerView.findViewById<SSImageView>(
                    R.id.status_viewer_not_auth_img
                )!!
                // Animates the banner's height from its current value to 0 over 300 ms, changing
                // the layout params object and asking for a new layout on each frame. For a
                // 1080-pixel-wide screen the banner starts at 384 and shrinks to 0.
                val animator = ValueAnimator.ofInt(imageViewNotAuthImg.height, 0)
                val layoutParams = imageViewNotAuthImg.layoutParams
                animator.addUpdateListener { valueAnimator ->
                    val value = valueAnimator.animatedValue as Int?
                    if (value != null) {
                        layoutParams.height = value
                        containerView.findViewById<SSImageView>(R.id.status_viewer_not_auth_img)
                            ?.requestLayout()
                    }
                }
                animator.addListener(object : Animator.AnimatorListener {
                    // When the collapse starts, the image is made invisible and the arrow fades
                    // out over 200 ms. It is set to GONE only after that fade ends, so it stays in
                    // place while fading.
                    override fun onAnimationStart(animation: Animator) {
                        containerView.findViewById<SSImageView>(R.id.status_viewer_not_auth_img)
                            ?.visibility = View.INVISIBLE

                        val animation: AlphaAnimation = AlphaAnimation(1f, 0f)
                        animation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationRepeat(animation: Animation?) {
                            }

                            override fun onAnimationStart(animation: Animation?) {
                            }

                            override fun onAnimationEnd(animation: Animation?) {
                                containerView.findViewById<SSImageView>(R.id.status_viewer_no_auth_arrow)
                                    ?.visibility = View.GONE
                            }
                        })
                        animation.duration = 200L
                        containerView.findViewById<SSImageView>(R.id.status_viewer_no_auth_arrow)
                            ?.animation = animation
                        animation.start()
                    }

                    // After the collapse, the banner is removed from layout and the start button
                    // fades in from transparent over 300 ms. Only after the fade ends is
                    // callback.onRefresh called, so the refresh always follows the full
                    // collapse-then-fade sequence.
                    override fun onAnimationEnd(animation: Animator) {
                        containerView.findViewById<SSImageView>(R.id.status_viewer_not_auth_img)
                            ?.visibility = View.GONE
                        // Set to INVISIBLE before the fade-in, so the button keeps its space while
                        // the alpha animation draws it.
                        containerView.findViewById<SSTextView>(R.id.status_start_btn)?.visibility =
                            View.INVISIBLE
                        val animation: AlphaAnimation = AlphaAnimation(0f, 1f)
                        animation.duration = 300
                        containerView.findViewById<SSTextView>(R.id.status_start_btn)
                            ?.animation = animation
                        animation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationRepeat(animation: Animation?) {
                            }

                            override fun onAnimationStart(animation: Animation?) {
                            }

                            override fun onAnimationEnd(animation: Animation?) {
                                callback.onRefresh()
                            }
                        })
                        animation.start()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                animator.duration = 300
                animator.start()
                // Runs alongside the height animator: the not-authorized button fades out over 100
                // ms and then becomes GONE, well before the 300 ms collapse finishes.
                val animation: AlphaAnimation = AlphaAnimation(1f, 0f)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        containerView.findViewById<SSTextView>(R.id.status_viewer_not_auth_btn)
                            ?.visibility = View.GONE
                    }
                })
                animation.duration = 100L
                containerView.findViewById<SSTextView>(R.id.status_viewer_not_auth_btn)
                    ?.animation = animation
                animation.start()
            }
    }

    /**
     * Sizes the banner to the full screen width and a 360:128 aspect ratio before loading its
     * image. Called only from the NOT_AUTH_SPREAD branch of updateViewState, so the size is reset
     * each time that state is shown.
     */
    private fun loadNotAuthBanner() {
        val imageViewNotAuthImg = containerView.findViewById<SSImageView>(
            R.id.status_viewer_not_auth_img
        )
        if (imageViewNotAuthImg != null) {
            val width = ScreenUtils.getScreenWidth(context)

            // 宽为屏幕宽度, 高为宽的128/360
            val height = width * 128 / 360
            val layoutParams = imageViewNotAuthImg.layoutParams
            layoutParams.height = height
            layoutParams.width = width
            // The params object is assigned back so the view picks up the new size before the
            // image loads.
            imageViewNotAuthImg.layoutParams = layoutParams
            imageViewNotAuthImg.loadUri(
                PreloadUri(
                    "status/status_banner.jpg",
                    "http://p0.static.example/origin/f05ed686531b0012ba1e"
                ).toPreloadUri()
            )
        }
    }

    /**
     * The divider below the card is shown only when the data has more items after it, and removed
     * from layout otherwise.
     */
    private fun updateDivider(data: StatusViewerData) {
        if (data.hasMore) {
            containerView.findViewById<View>(R.id.status_feed_item_divider)?.visibility =
                View.VISIBLE
        } else {
            containerView.findViewById<View>(R.id.status_feed_item_divider)?.visibility =
                View.GONE
        }
    }

    /**
     * A lighter refresh than bind: it skips the divider and listeners. Any non-null list goes to
     * the adapter, including an empty one, and the spread flag is not touched.
     */
    fun bindItems(data: StatusViewerData) {
        data.cards?.let {
            adapter.updateCards(it)
        }
        updateViewState(data.state)
    }

    /**
     * Sets visibility, arrow rotation and container clickability for the given state. Every branch
     * sets the same eleven view properties, so switching between any two states leaves nothing
     * over from the previous one. Each lookup is null-safe, so views missing from the layout are
     * skipped.
     */
    private fun updateViewState(states: StatusViewerStates) {
        when (states) {
            // Not authorized and collapsed: the title, description and start button are shown. The
            // arrow is hidden but set to -180 degrees, and the container becomes clickable.
            StatusViewerStates.NOT_AUTH_NOT_SPREAD -> {
                containerView.findViewById<RecyclerView>(R.id.status_item_recycler)
                    ?.visibility = View.GONE
                containerView.findViewById<SSTextView>(R.id.status_viewer_empty_txt)?.visibility =
                    View.GONE
                containerView.findViewById<SSTextView>(R.id.status_viewer_title)?.visibility =
                    View.VISIBLE
                containerView.findViewById<SSTextView>(R.id.status_viewer_des)?.visibility =
                    View.VISIBLE
                containerView.findViewById<SSTextView>(R.id.status_start_btn)?.visibility =
                    View.VISIBLE
                containerView.findViewById<SSImageView>(R.id.status_arrow_btn)?.visibility =
                    View.GONE
                containerView.findViewById<SSImageView>(R.id.status_arrow_btn)?.rotation = -180f
                containerView.findViewById<SSImageView>(R.id.status_viewer_not_auth_img)?.visibility =
                    View.GONE
                containerView.findViewById<SSTextView>(R.id.status_viewer_not_auth_btn)?.visibility =
                    View.GONE
                containerView.findViewById<SSImageView>(R.id.status_viewer_no_auth_arrow)?.visibility =
                    View.GONE
                containerView.findViewById<RelativeLayout>(R.id.viewer_item_container)?.isClickable =
                    true
            }
            // Authorized but collapsed: only the title and the arrow show, with the arrow at -180
            // degrees, which matches the start angle of the expand spin.
            StatusViewerStates.AUTH_NOT_SPREAD -> {
                containerView.findViewById<SSTextView>(R.id.status_viewer_title)?.visibility =
                    View.VISIBLE
                containerView.findViewById<RecyclerView>(R.id.status_item_recycler)
                    ?.visibility = View.GONE
                containerView.findViewById<SSTextView>(R.id.status_viewer_empty_txt)?.visibility =
                    View.GONE
                containerView.findViewById<SSTextView>(R.id.status_viewer_des)?.visibility =
                    View.GONE
                containerView.findViewById<SSTextView>(R.id.status_start_btn)?.visibility =
                    View.GONE
                containerView.findViewById<SSImageView>(R.id.status_arrow_btn)?.visibility =
                    View.VISIBLE
                containerView.findViewById<SSImageView>(R.id.status_arrow_btn)?.rotation = -180f
                containerView.findViewById<SSImageView>(R.id.status_viewer_not_auth_img)?.visibility =
                    View.GONE
                containerView.findViewById<SSTextView>(R.id.status_viewer_not_auth_btn)?.visibility =
                    View.GONE
                containerView.findViewById<SSImageView>(R.id.status_viewer_no_auth_arrow)?.visibility =
                    View.GONE
                containerView.findViewById<RelativeLayout>(R.id.viewer_item_container)?.isClickable =
                    false
            }
            // Authorized and expanded with no cards: the empty-state text replaces the list, and
            // the arrow sits at 0 degrees, ready to spin to -180 when collapsed.
            StatusViewerStates.AUTH_SPREAD_WITHOUT_DATA -> {
                containerView.findViewById<SSTextView>(R.id.status_viewer_title)?.visibility =
                    View.VISIBLE
                containerView.findViewById<SSTextView>(R.id.status_viewer_empty_txt)?.visibility =
                    View.VISIBLE
                containerView.findViewById<SSTextView>(R.id.status_viewer_des)?.visibility =
                    View.GONE
                containerView.findViewById<SSTextView>(R.id.status_start_btn)?.visibility =
                    View.GONE
                containerView.findViewById<RecyclerView>(R.id.status_item_recycler)
                    ?.visibility = View.GONE
                containerView.findViewById<SSImageView>(R.id.status_arrow_btn)?.visibility =
                    View.VISIBLE
                containerView.findViewById<SSImageView>(R.id.status_arrow_btn)?.rotation = 0f
                containerView.findViewById<SSImageView>(R.id.status_viewer_not_auth_img)?.visibility =
                    View.GONE
                containerView.findViewById<SSTextView>(R.id.status_viewer_not_auth_btn)?.visibility =
                    View.GONE
                containerView.findViewById<SSImageView>(R.id.status_viewer_no_auth_arrow)?.visibility =
                    View.GONE
                containerView.findViewById<RelativeLayout>(R.id.viewer_item_container)?.isClickable =
                    false
            }
            // Authorized and expanded with cards: only here is the recycler visible, so cards
            // given to the adapter in any other state are held but not shown.
            StatusViewerStates.AUTH_SPREAD_WITH_DATA -> {
                containerView.findViewById<SSTextView>(R.id.status_viewer_title)?.visibility =
                    View.VISIBLE
                containerView.findViewById<RecyclerView>(R.id.status_item_recycler)
                    ?.visibility = View.VISIBLE
                containerView.findViewById<SSTextView>(R.id.status_viewer_des)?.visibility =
                    View.GONE
                containerView.findViewById<SSTextView>(R.id.status_start_btn)?.visibility =
                    View.GONE
                containerView.findViewById<SSTextView>(R.id.status_viewer_empty_txt)?.visibility =
                    View.GONE
                containerView.findViewById<SSImageView>(R.id.status_arrow_btn)?.visibility =
                    View.VISIBLE
                containerView.findViewById<SSImageView>(R.id.status_arrow_btn)?.rotation = 0f
                containerView.findViewById<SSImageView>(R.id.status_viewer_not_auth_img)?.visibility =
                    View.GONE
                containerView.findViewById<SSTextView>(R.id.status_viewer_not_auth_btn)?.visibility =
                    View.GONE
                containerView.findViewById<SSImageView>(R.id.status_viewer_no_auth_arrow)?.visibility =
                    View.GONE
                containerView.findViewById<RelativeLayout>(R.id.viewer_item_container)?.isClickable =
                    false
            }
            // Not authorized and expanded: the banner image, the not-authorized button and the
            // small arrow appear, and the start button stays hidden. The small arrow's click
            // listener then collapses this banner and reveals the start button.
            StatusViewerStates.NOT_AUTH_SPREAD -> {
                containerView.findViewById<RecyclerView>(R.id.status_item_recycler)
                    ?.visibility = View.GONE
                containerView.findViewById<SSTextView>(R.id.status_viewer_empty_txt)?.visibility =
                    View.GONE
                containerView.findViewById<SSTextView>(R.id.status_viewer_title)?.visibility =
                    View.VISIBLE
                containerView.findViewById<SSTextView>(R.id.status_viewer_des)?.visibility =
                    View.VISIBLE
                containerView.findViewById<SSTextView>(R.id.status_start_btn)?.visibility =
                    View.GONE
                containerView.findViewById<SSImageView>(R.id.status_arrow_btn)?.visibility =
                    View.GONE
                containerView.findViewById<SSImageView>(R.id.status_arrow_btn)?.rotation = 0f
                containerView.findViewById<SSImageView>(R.id.status_viewer_not_auth_img)?.visibility =
                    View.VISIBLE
                containerView.findViewById<SSTextView>(R.id.status_viewer_not_auth_btn)?.visibility =
                    View.VISIBLE
                containerView.findViewById<SSImageView>(R.id.status_viewer_no_auth_arrow)?.visibility =
                    View.VISIBLE
                containerView.findViewById<RelativeLayout>(R.id.viewer_item_container)?.isClickable =
                    true
                // Runs on each switch into this state, so the banner gets its full height again
                // even after an earlier collapse shrank it to 0.
                loadNotAuthBanner()
            }
        }
    }

    /**
     * Turns the given view from startAngle to endAngle over 200 ms, slowing down near the end.
     * Each frame sets the rotation directly, so the view ends at exactly endAngle. Nothing cancels
     * an earlier animator, so two quick taps can run two rotations on the same view at once.
     */
    private fun animateArrowRotation(
        startAngle: Float,
        endAngle: Float,
        view: View
    ) {
        val animator = ValueAnimator.ofFloat(startAngle, endAngle)
        animator.duration = 200L
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Float?
            if (value != null) {
                view.rotation = value
            }
        }
        animator.start()
    }
}
