/*
 * Shows one text-poll option as a row at least 52 dp tall, with a progress_bg bar behind it.
 * Callers pick the bar's drawable with updateProgressBackground and can animate its pixel width
 * with ProgressUpdateListener. Every child lookup goes through findViewCached.
 */
package com.ss.android.buzz.feed.component.mediacover.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import app.buzz.share.lite.R
import com.ss.android.uilib.blur.ScreenUtils
import kotlin.math.roundToInt

class TextPollItemView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {
    lateinit var mCurState: State
    private var viewCache: HashMap<Int, View>? = null

    init {
        RelativeLayout.inflate(context, R.layout.jn, this)
        setBackgroundResource(R.drawable.im)
        minimumHeight = ScreenUtils.dpToPx(context, 52).toInt()
        findViewCached(R.id.progress_bg).minimumHeight = ScreenUtils.dpToPx(context, 52).toInt()
    }

    fun formatPercent(percent: Double): String {
        // Turns the fraction into a whole percent: 0.456 becomes 45.6, which rounds to 46 and
        // prints as "46%".
        return String.format("%d%%", (percent * 100).roundToInt())
    }

    fun getMaxProgressWidth(): Int {
        // Screen width less 32 dp. On a 1080 px screen at density 3 that is 1080 - 96 = 984 px.
        return (ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context!!, 32)).toInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Stretches the bar to the row's measured height, so it also covers rows taller than the
        // 52 dp minimum.
        findViewCached(R.id.progress_bg).layoutParams.height = measuredHeight
    }

    fun updateProgressBackground(rightVote: Boolean, percent: Double) {
        if (rightVote) {
            if (percent >= 1.0) {
                findViewCached(R.id.progress_bg).setBackgroundResource(R.drawable.ik)
            } else {
                findViewCached(R.id.progress_bg).setBackgroundResource(R.drawable.io)
            }
        } else {
            if (percent >= 1.0) {
                findViewCached(R.id.progress_bg).setBackgroundResource(R.drawable.il)
            } else {
                findViewCached(R.id.progress_bg).setBackgroundResource(R.drawable.`in`)
            }
        }
    }

    class ProgressUpdateListener(private val pollView: TextPollItemView) :
        ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // Values that are not Int are ignored. The Int is used directly as the bar width in
            // pixels.
            val animatedValue = (animation.animatedValue as? Int) ?: return

            pollView.findViewCached(R.id.progress_bg)?.let { progressView ->
                progressView.layoutParams.width = animatedValue
                pollView.findViewCached(R.id.progress_bg).requestLayout()
            }

        }
    }

    /**
     * Builds the map on first use. A missing id throws at the !! and is never cached.
     */
    fun findViewCached(resId: Int): View {
        val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        val cacheResult = cache[resId]
        if (cacheResult != null) {
            return cacheResult
        }
        val calculatedResult = findViewById<View>(resId)!!
        cache[resId] = calculatedResult
        return calculatedResult
    }

    enum class State {
        NOT_POLL,
        POLLED
    }

}
