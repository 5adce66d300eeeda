/*
 * Shows a guide view as a temporary overlay at the top-right of a CoordinatorLayout, 36dp below
 * its top. showGuide adds the view hidden. Then, on a coroutine bound to the caller's Job, it
 * waits 2 s, fades in over 150 ms, stays for 5 s, fades out over 150 ms, and removes itself.
 * Cancelling mainJob stops whichever of these steps has not yet run.
 */
package com.ss.android.dynamic.cricket.matchdetail.header

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.ss.android.dynamic.cricket.R
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.blur.ScreenUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MatchDetailSettingGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.match_detail_setting_guide_view, this)
    }

    /**
     * A null viewGroup does nothing. This view must not already have a parent, because addView
     * rejects a child that has one.
     */
    fun showGuide(viewGroup: CoordinatorLayout?, mainJob: Job) {
        viewGroup ?: return
        val initLayoutParams = CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT
        )
        initLayoutParams.setMargins(0, ScreenUtils.dpToPx(context, 36).toInt(), 0, 0)
        initLayoutParams.gravity = Gravity.TOP or Gravity.RIGHT
        layoutParams = initLayoutParams
        // Kept hidden so nothing shows during the first 2 s delay.
        visibility = View.GONE
        viewGroup.addView(this)
        // Combining mainJob with the dispatcher makes the launched coroutine a child of mainJob,
        // so cancelling that job cancels the delays.
        val coroutineScope = CoroutineScope(mainJob + ThreadPools.fastMainDispatcher)
        coroutineScope.launch {
            delay(2000)
            val fadeInAnimation = AlphaAnimation(0f, 1f)
            fadeInAnimation.duration = 150
            fadeInAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    // The view becomes visible only when the fade starts, so it appears at alpha
                    // 0.
                    visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation?) {
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            startAnimation(fadeInAnimation)
            delay(5000)
            val fadeOutAnimation = AlphaAnimation(1f, 0f)
            fadeOutAnimation.duration = 150
            fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                // The view detaches itself once fully faded, so a later showGuide can add it
                // again.
                override fun onAnimationEnd(animation: Animation?) {
                    visibility = View.GONE
                    viewGroup.removeView(this@MatchDetailSettingGuideView)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            startAnimation(fadeOutAnimation)
        }
    }
}
