/*
 * Holds one recommendation card and pages its avatars through kolList, showing pageSize entries
 * from currentIndex on. rotatePage runs from each bind, and from onTabSelected while the holder is
 * an EventBus subscriber. It advances the page and then chains two AnimatorSets on the avatar
 * views: the first shrinks and fades them out, and the second grows them back with an overshoot
 * while loading the new avatars. When the second set ends, level icons are loaded. Each rotation
 * first cancels the earlier animators and stops the earlier icon animations, so two rotations
 * never drive the same views. Paging only happens with the buzzFollowKolLayoutNew flag on.
 */
package com.ss.android.buzz.feed.kolrecommend

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.drawable.Animatable
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.application.app.image.loadImage
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.BuzzUser
import com.ss.android.buzz.home.category.follow.FollowUtils
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.avatar.AvatarView
import kotlinx.android.extensions.LayoutContainer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KolRecommendViewHolder(eventParamHelper: EventParams, itemView: View) :
    RecyclerView.ViewHolder(itemView), LayoutContainer {
    private val statisticHelper: EventParams = eventParamHelper
    /**
     * Set by onBindViewHolder only when the list is non-empty. getVisibleKols and rotatePage read
     * it, so it must be set before either of them runs.
     */
    lateinit var kolList: List<BuzzUser>
    val visibleCount = 3
    /**
     * Index in kolList of the first visible entry. rotatePage advances and clamps it, and bind
     * resets it when it is out of range.
     */
    var currentIndex = 0
    var pageSize = visibleCount
    /**
     * True from the start of rotatePage until the grow-back set ends. Level icon animations that
     * arrive while it is true are not started.
     */
    private var isAnimating = false
    private var enterAnimator: AnimatorSet? = null
    private var exitAnimator: AnimatorSet? = null
    /**
     * Level icon animations started after a rotation, kept so that the next rotatePage can stop
     * them.
     */
    private val runningAnimatables = arrayListOf<Animatable>()

    override val containerView: View
        get() = itemView

    /**
     * Returns the slice [currentIndex, currentIndex + pageSize) of kolList, cut off at its end.
     * For example, 7 entries with index 6 and pageSize 3 give one entry.
     */
    fun getVisibleKols(): List<BuzzUser> {
        return kolList.filterIndexed { index, buzzUser ->
            index >= currentIndex && index < currentIndex + pageSize
        }
    }

    /**
     * EventBus delivers this on the main thread for any posted FollowUtils event, but only while
     * the binder has this holder registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabSelected(event: FollowUtils) {
        rotatePage()
    }

    fun rotatePage() {
        // Because this is set before the flag check, a pending level icon callback will not start
        // its animation once a rotation is requested, even on the old-layout early return.
        isAnimating = true
        if (!BuzzSPModel.buzzFollowKolLayoutNew.value!!) {
            return
        }
        // Advances one page, then pins the index to the last full page. With 7 entries and
        // pageSize 3, the index goes from 0 to 3, then 6 is pinned to 4 and stays at 4. With
        // exactly 3 entries, 3 is pinned back to 0.
        currentIndex += pageSize
        if (currentIndex + pageSize >= kolList.size) {
            currentIndex = kolList.size - pageSize
        }
        // Listeners are removed before cancel because cancel also reports onAnimationEnd.
        // Otherwise the cancelled set would start the grow-back set or load icons for the
        // abandoned page.
        enterAnimator?.removeAllListeners()
        enterAnimator?.cancel()
        exitAnimator?.removeAllListeners()
        exitAnimator?.cancel()
        // Stops every running level icon animation and empties the list.
        runningAnimatables.onEach {
            it.stop()
        }.removeAll { true }
        val useNewLayout = BuzzSPModel.buzzFollowKolLayoutNew.value!!
        val kols = if (useNewLayout) getVisibleKols().toList() else getVisibleKols()
        // Children are paired with kols by index below, so a count mismatch ends the rotation
        // without any animation.
        if (kols.size != containerView.findViewById<FrameLayout>(R.id.recommend_avatar_container)!!.childCount) {
            return
        }
        val enterAnimatorList = mutableListOf<Animator>()
        val exitAnimatorList = mutableListOf<Animator>()
        containerView.findViewById<FrameLayout>(R.id.recommend_avatar_container)!!.children.forEachIndexed { index, view ->
            enterAnimatorList.add(createScaleAnimator(view, true, index * 100L, kols[index]))
            exitAnimatorList.add(createScaleAnimator(view, false, index * 100L, kols[index]))
        }
        // The shrink set starts 500ms after the call. Its end builds and starts the grow-back set,
        // so the two phases never overlap.
        enterAnimator = AnimatorSet().apply {
            playTogether(enterAnimatorList)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    exitAnimator = AnimatorSet().apply {
                        playTogether(exitAnimatorList)
                        // The overshoot applies to the whole grow-back set, so avatars scale past
                        // full size before settling.
                        val overshootInterpolator = OvershootInterpolator(2f)
                        interpolator = overshootInterpolator
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                // Once the avatars have grown back, each child is paired with the
                                // visible entry at the same position and given that entry's level
                                // icon from authType.
                                isAnimating = false
                                val isUseNew = BuzzSPModel.buzzFollowKolLayoutNew.value!!
                                val list = if (isUseNew) getVisibleKols().toList() else getVisibleKols()
                                val imageViews = containerView.findViewById<FrameLayout>(R.id.recommend_avatar_container)!!
                                val childIter = imageViews.children.iterator()
                                val kolIter = list.iterator()
                                // Pairs each child view with the KOL at the same position
                                while (childIter.hasNext() && kolIter.hasNext()) {
                                    val iconChild = childIter.next() as? AvatarView
                                    val item = kolIter.next()
                                    if (iconChild is AvatarView) {
                                        iconChild.loadLevelIcon(item.getAuthorInfo()?.authType) {
                                            if (it != null) {
                                                // The icon callback can run after another rotation
                                                // has begun. This check keeps its animation from
                                                // starting in that case, and each animation that
                                                // does start is tracked so it can be stopped later.
                                                if (!isAnimating) {
                                                    it.start()
                                                    runningAnimatables.add(it)
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            override fun onAnimationCancel(animation: Animator) {
                            }
                        })
                        start()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
            startDelay = 500L
            start()
        }
    }

    /**
     * Builds one view's 250ms scale and alpha animation. With isEnter true it runs from 1 to 0 and
     * hides the view; with false it runs from 0 to 1 and shows it. The showing variant loads
     * item.avatar, with a placeholder, as soon as it starts, while the view is still invisible, so
     * the image change is not seen.
     */
    private fun createScaleAnimator(
        view: View,
        isEnter: Boolean,
        delay: Long,
        item: BuzzUser
    ): Animator {
        val start = if (isEnter) {
            1f
        } else {
            0f
        }
        val end = 1f - start
        val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", start, end)
        val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", start, end)
        val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", start, end)
        return AnimatorSet().apply {
            playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator)
            duration = 250L
            startDelay = delay
            if (!isEnter) {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        (view as? AvatarView)?.getAvatarIcon()?.let {
                            it.placeholderRes(R.drawable.so).loadImage(item.avatar)
                        }
                    }
                })
            }
        }
    }
}
