/*
 * Shows an animated hand, with an optional caption, that sweeps sideways to hint that swiping
 * leads to the profile. isCurrent just reflects the enabled flag, and setupViews copies the
 * caption into tv_swipe_guide. The show counter in settings is bumped on resume only when a
 * caption is set. saveStateToArguments builds and starts the animation, its listener loops it, and
 * onDestroyView stops it.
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
import kotlinx.android.synthetic.main.o_.*

class SwipeToProfileGuideFragment : ImmersiveGuideBase() {
    // Must be set before setupViews runs for the caption to appear; null leaves tv_swipe_guide
    // untouched and skips the counter bump in onResume.
    var guideText: String? = null
    var enabled = true

    override fun isCurrent() = enabled

    private var config: ShowRules = ProfileGuideConfig()
    override fun getConfig(): ShowRules = config
    override fun setConfig(config: ShowRules) {
        this.config = config
    }
    override fun getLayerName() = "SwipeToProfileGuide"
    override fun getShowCount() = priority
    private var fragmentTags: List<String> = listOf("BuzzImmersiveVerticalFragment")
    override fun onGranted(): List<String> = fragmentTags
    override fun onDenied(permissions: List<String>) {
        fragmentTags = permissions
    }

    override fun onResume() {
        super.onResume()
        if (guideText != null) {
            BuzzGuideSettings.swipeLeftToProfile.apply {
                value = typedValue + 1
            }
        }
    }

    override fun saveStateToArguments() {
        // Without an attached context, no animation is built or started.
        val context = context ?: return
        val innerSet = AnimatorSet()

        // The hand sweeps from 80 dp right of its spot to 80 dp left, swinging from 30 to -30
        // degrees about a pivot 40 dp across and 55 dp down.
        val distance = ScreenUtils.dpToPx(context, 80)
        iv_guide_hand.apply {
            pivotX = ScreenUtils.dpToPx(context, 40)
            pivotY = ScreenUtils.dpToPx(context, 55)
        }
        val fadeIn =
            ObjectAnimator.ofFloat(iv_guide_hand, "alpha", 0f, 1f).apply {
                duration = 120
            }
        val animMove =
            ObjectAnimator.ofFloat(
                iv_guide_hand,
                "translationX",
                distance,
                -distance
            )
        val animRotation =
            ObjectAnimator.ofFloat(iv_guide_hand, "rotation", 30f, -30f)
        innerSet.playTogether(fadeIn, animMove, animRotation)
        // A pass lasts 760 ms plus the 120 ms fade-out, 880 ms in all, and every replay is
        // preceded by a 200 ms pause.
        innerSet.duration = 760
        innerSet.interpolator = BezierInterpolator(5)

        val animFadeOut =
            ObjectAnimator.ofFloat(iv_guide_hand, "alpha", 1f, 0f).apply {
                duration = 120
            }

        AnimatorSet().run {
            playSequentially(innerSet, animFadeOut)
            var outerSet = this
            guideAnimator = this
            addListener(ProfileGuideAnimatorListener(outerSet, innerSet, animFadeOut, this@SwipeToProfileGuideFragment))
            start()
        }
    }

    override fun onDestroyView() {
        // Removing listeners first keeps the end callback that cancel triggers from restarting the
        // loop on a destroyed view.
        guideAnimator?.removeAllListeners()
        guideAnimator?.cancel()
        guideAnimator = null
        super.onDestroyView()
    }

    private var guideAnimator: AnimatorSet? = null

    override fun getLayoutId(): Int {
        return R.layout.o_
    }

    override fun setupViews(view: View) {
        super.setupViews(view)
        guideText?.run {
            tv_swipe_guide?.text = this
        }
    }

    /**
     * Show rules for the swipe to profile guide
     */
    class ProfileGuideConfig : ShowRules {
        var visible = true
        override fun getDelayShowInterval(): Int = 10

        var dismissed = false
        override fun isEnabled(): Boolean = dismissed

        override fun isRepeatable(): Boolean = visible

        /**
         * Allows up to three shows, against one in the next-video guide's rules.
         */
        var showCount = 3
        override fun getMaxShowNumber(): Int = showCount
    }

    class ProfileGuideAnimatorListener(
        val outerSet: AnimatorSet,
        val innerSet: AnimatorSet,
        val fadeOut: ObjectAnimator,
        val guide: SwipeToProfileGuideFragment
    ) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {
        }

        /**
         * Restarting the same set loops the animation until onDestroyView removes this listener
         * and cancels it.
         */
        override fun onAnimationEnd(animator: Animator) {
            outerSet.apply {
                startDelay = 200
                start()
            }
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationStart(animator: Animator) {
            // The hand is reset to transparent and made visible at the start of each pass, so the
            // fade-in always begins from alpha 0.
            guide.iv_guide_hand?.alpha = 0.0f
            guide.iv_guide_hand?.visibility = View.VISIBLE
        }
    }

    var priority = 70
}
