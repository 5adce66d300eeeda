/*
 * Runs a delayed attention pulse on action views, with all state in this singleton's maps.
 * scheduleStrategy admits a view only if its interval value is under the trigger cap and the view
 * has no pending job or running animation. By default (isSynchronous) it only records the view in
 * strategyStateMap; otherwise it launches a coroutine. After the start interval, that coroutine
 * rechecks visibility and limits, then plays a 400 ms shrink-and-fade followed by a repeating
 * grow-back that swaps in the action's registered style. Every started AnimatorSet is tracked in
 * animatorSetMap, and stopView cancels the sets and the job and drops the view from the three
 * view-keyed maps.
 */
package com.ss.android.buzz.feed.component.interactionbar.helper

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.DetailActionItemView
import com.ss.android.uilib.base.coroutineContextOf
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.WeakHashMap

object WhatsAppAnimationStrategy {

    const val TAG = "WhatsAppAnimationStrategy"

    /**
     *  触发频率
     */
    private val repeatCountMap: MutableMap<Long, Int> = HashMap()

    /**
     * While a view has an entry here, canStartStrategy refuses it, and only stopView removes the
     * entry; weak keys let detached views be collected.
     */
    val strategyJobMap: WeakHashMap<View, StrategyState> = WeakHashMap()

    // 保存view上执行中的动画
    val animatorSetMap: MutableMap<View, MutableList<AnimatorSet>> = WeakHashMap()

    // 保存所有需要执行策略的Item
    val strategyStateMap: MutableMap<View, StrategyState> = WeakHashMap()

    /**
     * Read once when the object is first used; the cast throws if the stored value has another
     * type.
     */
    var config = BuzzModelConfig.whatsAppIconAnimationStrategy.value as WhatsAppAnimationSetting

    // 限制触发动画动效的总数
    var maxConcurrentStrategies = 1

    // 限制触发动画的个数
    var maxStrategyViews = 15

    // 是否需要同步执行动画
    var isSynchronous = true

    /**
     * One scratch rect serves every isFullyVisible call, so those calls must not overlap across
     * threads.
     */
    val tmpRect = Rect()

    /**
     * Filled by setActionStyle, where a later call with the same id replaces the earlier style; an
     * unregistered id yields null, which applyActionStyle tolerates.
     */
    private val mConfigMap: MutableMap<Int, ActionStyle> by lazy {
        LinkedHashMap<Int, ActionStyle>()
    }

    fun stopView(view: View) {
        cancelAnimators(view)
        strategyJobMap[view]?.let {
            it.job?.cancel()
            strategyJobMap.remove(view)
        }

        strategyStateMap.remove(view)
    }

    /**
     * Admission is checked only here; the job rechecks limits later. Example: with defaults, a
     * third call for an interval value already triggered twice is ignored.
     */
    fun scheduleStrategy(view: View, repeatTime: Long, actionId: Int) {
        if (canStartStrategy(view, repeatTime)) {
            if (!isSynchronous) {
                startStrategyJob(view, repeatTime, actionId)
            } else {
                queueStrategy(view, repeatTime, actionId)
            }
        }
    }

    fun setActionStyle(
        actionId: Int,
        defaultText: String,
        defaultDrawable: Drawable,
        animationDrawable: Drawable,
        defaultTextColor: Int,
        animationTextColor: Int
    ) {
        mConfigMap[actionId] = ActionStyle(
            defaultText = defaultText,
            defaultDrawable = defaultDrawable,
            animationDrawable = animationDrawable,
            defaultTextColor = defaultTextColor,
            animationTextColor = animationTextColor
        )
    }

    /**
     * job is null for entries made by queueStrategy; interval is the key into the trigger counter.
     */
    class StrategyState(
        val interval: Long,
        val job: Job?,
        val actionId: Int
    )

    class ActionStyle(
        val defaultText: String,
        val defaultDrawable: Drawable,
        val animationDrawable: Drawable,
        val defaultTextColor: Int,
        val animationTextColor: Int
    )

    /**
     * The list is removed before cancelling because cancel fires onAnimationEnd listeners that
     * call stopView again; with the entry gone, that re-entry returns here at once.
     */
    private fun cancelAnimators(view: View) {
        val animators = animatorSetMap[view] ?: return
        animatorSetMap.remove(view)
        animators.forEach {
            it.cancel()
        }
    }

    /**
     * getGlobalVisibleRect yields only the on-screen part, so a 48 px tall view with 30 px showing
     * gives height 30 < 48 and counts as not visible.
     */
    fun isFullyVisible(view: View): Boolean {
        if (view.visibility != View.VISIBLE || view.parent == null || !view.isShown) return false
        tmpRect.setEmpty()
        return view.getGlobalVisibleRect(tmpRect) && tmpRect.height() >= view.height && tmpRect.width() >= view.width
    }

    /**
     * Counts are per interval value and only grow: with the default cap of 2, counts 0 and 1 pass
     * and 2 fails.
     */
    fun isBelowTriggerLimit(count: Int): Boolean {
        return count < config.mMaxStrategyTriggerTime
    }

    /**
     * Sets that already ended stay in the list, so only isRunning decides.
     */
    fun isAnimating(view: View): Boolean {
        animatorSetMap[view]?.forEach {
            if (it.isRunning) return true
        }

        return false
    }

    /**
     * isStart picks the animation colour and drawable, else the defaults; the text is always the
     * default text. For an unregistered id, a DetailActionItemView keeps its image and colour but
     * gets null text, and an ImageView gets a null drawable.
     */
    fun applyActionStyle(view: View, actionId: Int, isStart: Boolean) {
        val actionStyle = mConfigMap[actionId]
        val actionTextColor = if (isStart) actionStyle?.animationTextColor
        else actionStyle?.defaultTextColor

        val actionDrawable = if (isStart) actionStyle?.animationDrawable
        else actionStyle?.defaultDrawable

        val actionText = actionStyle?.defaultText

        if (view is DetailActionItemView) {
            if (actionDrawable != null) {
                view.imageView?.setImageDrawable(actionDrawable)
            }
            if (actionTextColor != null) {
                view.setTextColor(actionTextColor)
            }
            view.setText(actionText)
        } else if (view is ImageView) {
            view.setImageDrawable(actionDrawable)
        }
    }

    /**
     * Restores what the animators leave behind, such as scale 0.8 and alpha 0 after a cancelled
     * shrink.
     */
    private fun resetViewState(view: View) {
        view.clearAnimation()  // 清除 View 上的动画
        // 重置所有变换
        view.alpha = 1f
        view.scaleX = 1f
        view.scaleY = 1f
        view.translationY = 0f
    }

    private fun canStartStrategy(view: View, repeatTime: Long): Boolean {
        return isBelowTriggerLimit(repeatCountMap[repeatTime] ?: 0) &&
            !strategyJobMap.containsKey(view) && !isAnimating(view)
    }

    /**
     * With maxStrategyViews entries (15 by default), new views are dropped silently; a view
     * already present is replaced only while the map is below the cap.
     */
    fun queueStrategy(
        view: View,
        repeatTime: Long,
        actionId: Int
    ) {
        if (strategyStateMap.size < maxStrategyViews) {
            strategyStateMap[view] = StrategyState(
                interval = repeatTime,
                job = null,
                actionId = actionId
            )
        }
    }

    /**
     * Only a weak reference enters the coroutine, so the delay does not keep the view alive; the
     * view itself only supplies the coroutine context.
     */
    fun startStrategyJob(
        view: View,
        repeatTime: Long,
        actionId: Int
    ) {
        val weakView = WeakReference(view)
        // The entry is stored when launch returns; the body reads it back after the delay and does
        // nothing if stopView removed it meanwhile.
        strategyJobMap[view] =
            StrategyState(
                interval = repeatTime,
                job = GlobalScope.launch(
                    view.context.coroutineContextOf() + ThreadPools.fastMainDispatcher
                ) {
                    // 4000 ms by default; cancelling the job during this wait ends it with no
                    // animation.
                    delay(config.mAnimationStartInterval)

                    // A collected or already animating view ends the job here, leaving its
                    // strategyJobMap entry in place.
                    weakView.get()?.takeUnless { isAnimating(it) }?.let { vs ->
                        strategyJobMap[vs]?.let { s ->
                            val count = repeatCountMap[s.interval] ?: 0
                            // animatorSetMap.size counts views with tracked sets, so the default
                            // maxConcurrentStrategies of 1 lets only one view pulse at a time.
                            val isVisible = isFullyVisible(vs)
                            // 限制同时执行的动画数量
                            val canExecute = isBelowTriggerLimit(count) &&
                                isVisible && animatorSetMap.size < maxConcurrentStrategies
                            if (canExecute) {
                                // Counted when the pulse starts, so a cancelled pulse still uses
                                // up one of the per-interval triggers.
                                repeatCountMap[s.interval] = count + 1
                                vs.setTag(R.integer.k, 1)

                                // Second phase, run from the first set's end; a cancelled first
                                // phase goes straight to reset and stopView instead.
                                val onAnimationFinished = { isCancel: Boolean ->
                                    if (!isCancel) {
                                        val scaleXAnimator = ObjectAnimator()
                                        val scaleYAnimator = ObjectAnimator()
                                        val alphaAnimator = ObjectAnimator()

                                        val animatorSet = AnimatorSet()
                                        scaleXAnimator.target = vs
                                        // With REVERSE and the default repeatCount 8, there are
                                        // nine 600 ms passes alternating 0.8 to 1.0 and back,
                                        // ending at 1.0 after about 5400 ms.
                                        scaleXAnimator.setFloatValues(0.8f, 1.0f)
                                        scaleXAnimator.setPropertyName("scaleX")
                                        scaleXAnimator.setDuration(config.mAnimationDuration)
                                        scaleXAnimator.repeatCount = config.mAnimationRepeatCount
                                        scaleXAnimator.repeatMode = ValueAnimator.REVERSE

                                        scaleYAnimator.target = vs
                                        scaleYAnimator.setFloatValues(0.8f, 1.0f)
                                        scaleYAnimator.setPropertyName("scaleY")
                                        scaleYAnimator.setDuration(config.mAnimationDuration)
                                        scaleYAnimator.repeatCount = config.mAnimationRepeatCount
                                        scaleYAnimator.repeatMode = ValueAnimator.REVERSE

                                        alphaAnimator.target = vs
                                        alphaAnimator.setPropertyName("alpha")
                                        // This set has no duration, so the alpha animator keeps
                                        // its own default and fades in once while the scale keeps
                                        // pulsing.
                                        alphaAnimator.setFloatValues(0f, 1f)
                                        animatorSet.interpolator = AccelerateDecelerateInterpolator()
                                        // Applies the animation style as the pulse begins, using
                                        // the actionId still in strategyJobMap, or 0 if the entry
                                        // is gone.
                                        animatorSet.addListener(
                                            object : Animator.AnimatorListener {
                                                override fun onAnimationStart(animator: Animator) {
                                                    val styleId =
                                                        strategyJobMap[vs]?.actionId ?: 0
                                                    applyActionStyle(vs, styleId, true)
                                                }

                                                override fun onAnimationEnd(animator: Animator) {}
                                                override fun onAnimationCancel(animator: Animator) {}
                                                override fun onAnimationRepeat(animator: Animator) {}
                                            }
                                        )
                                        animatorSet.addListener(
                                            object : Animator.AnimatorListener {
                                                override fun onAnimationStart(animator: Animator) {}

                                                // Android also calls onAnimationEnd after a cancel,
                                                // so both completion and stopView end here,
                                                // restoring the view and clearing its state.
                                                override fun onAnimationEnd(animator: Animator) {
                                                    resetViewState(vs)
                                                    stopView(vs)
                                                }
                                                override fun onAnimationCancel(animator: Animator) {}
                                                override fun onAnimationRepeat(animator: Animator) {}
                                            }
                                        )
                                        animatorSet.playTogether(
                                            scaleXAnimator,
                                            scaleYAnimator,
                                            alphaAnimator
                                        )
                                        animatorSet.start()
                                        // The finished first set is still in the list, so the view
                                        // holds two sets until stopView removes both.
                                        val values = animatorSetMap[vs] ?: ArrayList()
                                        values.add(animatorSet)
                                        animatorSetMap[vs] = values
                                    } else {
                                        resetViewState(vs)
                                        stopView(vs)
                                    }
                                }

                                val scaleXAnimator2 = ObjectAnimator()
                                val scaleYAnimator2 = ObjectAnimator()
                                val alphaAnimator2 = ObjectAnimator()

                                // First phase: shrink to 0.8 and fade out together; the set's 400
                                // ms duration overrides each child's duration.
                                val animatorSet = AnimatorSet()
                                scaleXAnimator2.target = vs
                                scaleXAnimator2.setFloatValues(1.0f, 0.8f)
                                scaleXAnimator2.setPropertyName("scaleX")

                                scaleYAnimator2.target = vs
                                scaleYAnimator2.setFloatValues(1.0f, 0.8f)
                                scaleYAnimator2.setPropertyName("scaleY")

                                alphaAnimator2.target = vs
                                alphaAnimator2.setPropertyName("alpha")
                                alphaAnimator2.setFloatValues(1f, 0f)

                                // Android calls every listener's onAnimationCancel before any
                                // onAnimationEnd, so this flag is set by the time the end listener
                                // below reads it.
                                var isCancel = false

                                animatorSet.addListener(object: Animator.AnimatorListener {
                                    override fun onAnimationStart(animator: Animator) {

                                    }

                                    override fun onAnimationEnd(animator: Animator) {

                                    }

                                    override fun onAnimationCancel(animator: Animator) {
                                        isCancel = true
                                    }

                                    override fun onAnimationRepeat(animator: Animator) {

                                    }

                                })

                                animatorSet.addListener(object : Animator.AnimatorListener{
                                    override fun onAnimationStart(animator: Animator) {

                                    }
                                    override fun onAnimationEnd(animator: Animator) {
                                        onAnimationFinished.invoke(isCancel)
                                    }
                                    override fun onAnimationCancel(animator: Animator) {

                                    }
                                    override fun onAnimationRepeat(animator: Animator) {

                                    }
                                })
                                animatorSet.playTogether(
                                    scaleXAnimator2,
                                    scaleYAnimator2,
                                    alphaAnimator2
                                )
                                animatorSet.duration = 400L
                                animatorSet.start()
                                // Tracked after start so stopView can cancel it and the
                                // concurrency check counts this view.
                                val values = animatorSetMap[vs] ?: ArrayList()
                                values.add(animatorSet)
                                animatorSetMap[vs] = values

                            } else {
                                // Not eligible: the view is recorded in strategyStateMap while its
                                // job entry stays, so it cannot be rescheduled until stopView.
                                queueStrategy(vs, s.interval, s.actionId)
                            }
                        }
                    }
                },
                actionId = actionId
            )
    }
}
