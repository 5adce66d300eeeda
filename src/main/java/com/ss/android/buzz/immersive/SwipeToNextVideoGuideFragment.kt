/*
 * Shows a one-time animated hand that hints the user can swipe up to the next video. isCurrent
 * reads two guide settings, and onResume bumps the show counter, so the guide stops qualifying
 * after its first resume. saveStateToArguments builds the hand animation and keeps it in
 * guideAnimator. Its listener replays the animation, and onDestroyView tears it down.
 */
package com.ss.android.buzz.immersive

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzGuideSettings
import com.ss.android.helolayer.config.ShowRules
import com.ss.android.uilib.interpolator.BezierInterpolator
import com.ss.android.uilib.blur.ScreenUtils
import kotlinx.android.synthetic.main.oa.*

class SwipeToNextVideoGuideFragment : ImmersiveGuideBase() {
    // Example: with swipeUpToNextVideo at 0 and no swipe recorded, this is true; after one
    // onResume the counter is 1 and it turns false.
    override fun isCurrent() =
        BuzzGuideSettings.swipeUpToNextVideo.typedValue < 1 && !BuzzGuideSettings.alreadySwipeToNextVideo.typedValue

    private var config: ShowRules = NextVideoGuideConfig()
    override fun getConfig(): ShowRules = config
    override fun setConfig(config: ShowRules) {
        this.config = config
    }
    override fun getLayerName() = "SwipeToNextVideoGuide"
    override fun getShowCount() = priority
    // Defaults to the vertical immersive fragment and the status viewer; onDenied replaces the
    // whole list.
    private var fragmentTags: List<String> = listOf("BuzzImmersiveVerticalFragment", "BuzzStatusViewerActivity")
    override fun onGranted(): List<String> = fragmentTags
    override fun onDenied(permissions: List<String>) {
        fragmentTags = permissions
    }

    override fun onResume() {
        super.onResume()
        BuzzGuideSettings.swipeUpToNextVideo.apply {
            value = typedValue + 1
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.oa
    }

    override fun onDestroyView() {
        // Listeners are removed first because cancel reports an end to them, and the end handler
        // would start the loop again.
        guideAnimator?.removeAllListeners()
        guideAnimator?.cancel()
        guideAnimator = null
        super.onDestroyView()
    }

    override fun saveStateToArguments() {
        val context = context ?: return
        // The inner set moves the hand from 40 dp below its spot to 40 dp above, while turning it
        // from -30 to 0 degrees about a pivot 53 dp in on each axis.
        val innerSet = AnimatorSet()

        val distance = ScreenUtils.dpToPx(context, 40)
        iv_guide_hand.apply {
            pivotX = ScreenUtils.dpToPx(context, 53)
            pivotY = ScreenUtils.dpToPx(context, 53)
        }
        val fadeIn =
            ObjectAnimator.ofFloat(iv_guide_hand, "alpha", 0f, 1f).apply {
                duration = 120
            }
        val animMove =
            ObjectAnimator.ofFloat(
                iv_guide_hand,
                "translationY",
                distance,
                -distance
            )
        val animRotation =
            ObjectAnimator.ofFloat(iv_guide_hand, "rotation", -30f, 0f)
        innerSet.playTogether(fadeIn, animMove, animRotation)
        innerSet.duration = 1000
        innerSet.interpolator = BezierInterpolator(5)

        val animFadeOut =
            ObjectAnimator.ofFloat(iv_guide_hand, "alpha", 1f, 0f).apply {
                duration = 120
            }

        // One pass runs the 1000 ms inner set and then the 120 ms fade-out, 1120 ms in all.
        AnimatorSet().run {
            playSequentially(innerSet, animFadeOut)
            var outerSet = this
            guideAnimator = this
            addListener(NextVideoGuideAnimatorListener(outerSet, innerSet, animFadeOut, this@SwipeToNextVideoGuideFragment))
            start()
        }
    }

    /**
     * Show rules for the swipe to next video guide
     */
    class NextVideoGuideConfig : ShowRules {
        var visible = true
        override fun getDelayShowInterval(): Int = 10

        var dismissed = false
        override fun isEnabled(): Boolean = dismissed

        override fun isRepeatable(): Boolean = visible

        var showCount = 1
        override fun getMaxShowNumber(): Int = showCount
    }

    class NextVideoGuideAnimatorListener(
        val outerSet: AnimatorSet,
        val innerSet: AnimatorSet,
        val fadeOut: ObjectAnimator,
        val guide: SwipeToNextVideoGuideFragment
    ) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {
        }

        /**
         * Replays the whole sequence; the 200 ms delay applies only from the second pass on, so
         * each later cycle takes 1320 ms.
         */
        override fun onAnimationEnd(animator: Animator) {
            outerSet.apply {
                startDelay = 200
                start()
            }
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        /**
         * Sets the hand to alpha 0 before each pass so the fade-in starts from fully transparent.
         */
        override fun onAnimationStart(animator: Animator) {
            guide.iv_guide_hand?.alpha = 0.0f
            guide.iv_guide_hand?.visibility = View.VISIBLE
        }
    }

    var priority = 71

    private var guideAnimator: AnimatorSet? = null
}
