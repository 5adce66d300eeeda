/*
 * Draws one option of an image poll: its text, a check image, a percent label and a horizontal bar
 * whose width reflects the option's share. bind records whether the poll has been voted on in
 * mCurState, fills the texts, then calls updateProgress. For POLLED, updateProgress reveals and
 * sizes the bar; for NOT_POLL, it hides the bar and shows the check image. ProgressUpdateListener
 * lets a ValueAnimator drive the same bar's width in pixels.
 */
package com.ss.android.buzz.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.OptionInfo
import com.ss.android.buzz.PollInfo
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import kotlin.math.roundToInt

class ImagePollItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
    }

    /**
     * Throws if the inflated layout has no R.id.image view.
     */
    val imageView: View
        get() = findViewById<BuzzSquareSSImageView>(R.id.image)!!

    /**
     * 12 dp in pixels: the bar width for a share of zero, and the base added to any positive
     * share.
     */
    val minProgressWidth: Int
        get() = ScreenUtils.dpToPx(context!!, 12).toInt()

    /**
     * Takes a fraction, so 0.456 becomes 45.6, rounds to 46 and prints "46%".
     */
    fun formatPercent(percent: Double): String {
        return "%d%%".format((percent * 100).roundToInt())
    }

    /**
     * bind passes the option's own selected flag here. The chosen option gets the R.drawable.id
     * background with R.color.fb text; every other option gets the other pair.
     */
    fun setProgressViewBg(polled: Boolean) {
        if (polled) {
            findViewById<View>(R.id.progress_bg)!!.setBackgroundResource(R.drawable.id)
            findViewById<SSTextView>(R.id.percent_text)!!.setTextColor(resources.getColor(R.color.fb))
        } else {
            findViewById<View>(R.id.progress_bg)!!.setBackgroundResource(R.drawable.ic)
            findViewById<SSTextView>(R.id.percent_text)!!.setTextColor(resources.getColor(R.color.f8))
        }
    }

    private fun updateProgress(progress: Double, selected: Boolean, maxWidth: Int) {
        setProgressViewBg(selected)

        when (mCurState) {
            State.POLLED -> {
                findViewById<SSImageView>(R.id.image_check)!!.alpha = 0f
                findViewById<SSTextView>(R.id.percent_text)!!.alpha = 1f
                findViewById<View>(R.id.progress_bg)!!.visibility = View.VISIBLE
                // Space left for the share after reserving 70 dp. With density 1 and maxWidth 500
                // this is 430, so a progress of 0.25 gives a width of 12 + 107 = 119 px.
                val progressMaxWidth = (maxWidth - ScreenUtils.dpToPx(context!!, 70))
                if (progress <= 0) {
                    findViewById<View>(R.id.progress_bg)!!.layoutParams.width = minProgressWidth
                } else {
                    findViewById<View>(R.id.progress_bg)!!.layoutParams.width = minProgressWidth + (progressMaxWidth * progress).toInt()
                }
                // Changing layoutParams.width in place has no visible effect until a layout pass,
                // hence the request.
                findViewById<View>(R.id.progress_bg)!!.requestLayout()
            }
            State.NOT_POLL -> {
                findViewById<SSImageView>(R.id.image_check)!!.alpha = 1f
                findViewById<SSTextView>(R.id.percent_text)!!.alpha = 0f
                findViewById<View>(R.id.progress_bg)!!.layoutParams.width = 0
                findViewById<View>(R.id.progress_bg)!!.requestLayout()
                // INVISIBLE rather than GONE keeps the bar in the layout, at zero width.
                findViewById<View>(R.id.progress_bg)!!.visibility = View.INVISIBLE
            }
        }
    }

    fun bind(pollInfo: PollInfo, option: OptionInfo, position: Int, progress: Double, maxWidth: Int) {
        // Must be set before updateProgress, which reads mCurState; the lateinit field throws if
        // read before the first bind.
        this.mCurState = if (pollInfo.polled) State.POLLED else State.NOT_POLL

        // The position is stored in the view's tag, replacing whatever tag was set before.
        tag = position
        findViewById<SSTextView>(R.id.content_text)!!.text = option.text
        findViewById<SSTextView>(R.id.percent_text)!!.text = formatPercent(progress)
        updateProgress(progress, option.selected, maxWidth)
    }

    lateinit var mCurState: State

    enum class State {
        NOT_POLL,
        POLLED
    }

    /**
     * Expects Int pixel widths from the animator and ignores any other value type. It sets the
     * width as given, without the 12 dp minimum that updateProgress adds.
     */
    class ProgressUpdateListener(private val view: ImagePollItemView): ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            (animation.animatedValue as? Int)?.let {
                view.apply {
                    findViewById<View>(R.id.progress_bg)!!.layoutParams.width = it
                    findViewById<View>(R.id.progress_bg)!!.requestLayout()
                }
            }
        }
    }

    init {
        // Runs in the constructor, before any getter or bind call can look up the child ids.
        inflate(context, R.layout.es, this)
        setBackgroundResource(R.color.f2)
    }

}
