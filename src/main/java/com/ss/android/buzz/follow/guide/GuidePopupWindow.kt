/*
 * Shows a small hint bubble with an up or down arrow next to an anchor view, as a non-focusable
 * popup that may extend past the screen edges. showAt first runs layoutArrow, which picks the
 * arrow, a vertical offset and a horizontal offset that keeps the estimated bubble width inside
 * the screen. It then drops the popup from the anchor, shifted by those offsets plus option.index.
 * arrowDirection is read in layoutArrow, so it must be set before showAt.
 */
package com.ss.android.buzz.follow.guide

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextPaint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.buzz.share.lite.R
import com.ss.android.buzz.util.locationInWindow
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.blur.ScreenUtils

private const val DEFAULT_TEXT_SIZE = 12
private const val DEFAULT_ARROW_DISTANCE = 34

class GuidePopupWindow(
    private val context: Context,
    val option: GuideOption
) : PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    lateinit var view: View
    private val arrowWidth: Int

    private val screenWidth: Int
    private var edgeMargin = ScreenUtils.dpToPx(context, 20).toInt()
    private var minMargin = ScreenUtils.dpToPx(context, 4).toInt()

    /**
     * Both are written by layoutArrow and read in showAt; horizontalOffset is negated there, so a
     * positive value moves the popup left of the anchor's left edge.
     */
    private var verticalOffset: Int = 0
    private var horizontalOffset: Int = 0

    var drawable: Drawable? = null
    var backgroundRes: Int = 0
    var arrowDirection: ArrowDirection = ArrowDirection.UP
    var hintText: TextView?
    var arrowUpView: SSImageView?
    var arrowDownView: SSImageView?

    init {
        arrowWidth = context.resources.getDimensionPixelSize(R.dimen.kr)
        screenWidth = ScreenUtils.getScreenWidth(context)
        arrowDirection = ArrowDirection.UP

        view = LayoutInflater.from(context).inflate(R.layout.sp, null)
        hintText = view.findViewById(R.id.edit_hint_view)
        arrowUpView = view.findViewById(R.id.arrow_up)
        arrowDownView = view.findViewById(R.id.arrow_down)

        contentView = view
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setBackgroundDrawable(context.resources.getDrawable(R.drawable.a6k))
        }
        animationStyle = R.style.a2n
        isFocusable = false

        isClippingEnabled = false

    }

    fun showAt(view: View) {
        try {
            this.isOutsideTouchable = option.touchable == CommonBubbleTouchable.ENABLE
            layoutArrow(view)
            // Any exception from layout or showing is caught, and showAt then returns with no
            // popup shown.
            this.showAsDropDown(view, -horizontalOffset, verticalOffset + option.index)
        } catch (e: Exception) {
        }
    }

    private fun layoutArrow(view: View) {
        val arrowView: View?
        when (arrowDirection) {
            ArrowDirection.DOWN -> {
                arrowUpView?.visibility = View.GONE
                arrowDownView?.visibility = View.VISIBLE
                // showAsDropDown puts the popup below the anchor, so this moves its top up by the
                // anchor's height plus 34dp, placing it above the anchor.
                verticalOffset =
                        -ScreenUtils.dpToPx(DEFAULT_ARROW_DISTANCE).toInt() -
                        view.measuredHeight
                arrowView = arrowDownView
            }
            else -> {
                arrowDownView?.visibility = View.GONE
                arrowUpView?.visibility = View.VISIBLE
                verticalOffset = 0
                arrowView = arrowUpView
            }
        }

        val arrowParams = arrowView?.layoutParams as? LinearLayout.LayoutParams
        val text = hintText?.text?.toString() ?: ""

        val textWidth = measureTextWidth(context, text, DEFAULT_TEXT_SIZE).toInt()
        val x = view.locationInWindow().x
        val xOffset = x + view.measuredWidth / 2

        // Left case in px: with edgeMargin 60, textWidth 400, arrowWidth 30, anchor x 20 and width
        // 100, the centre 70 is below 260. So horizontalOffset is -40, the popup starts at 60, and
        // the arrow margin -5 is raised to minMargin.
        if (xOffset < (textWidth / 2 + edgeMargin)) {
            // 贴近左边的位置
            horizontalOffset = (x - edgeMargin)
            val arrowOffset = horizontalOffset + view.measuredWidth / 2 - arrowWidth / 2
            arrowParams?.leftMargin = Math.max(arrowOffset, minMargin)
        } else if (screenWidth - x - view.measuredWidth / 2 <= textWidth / 2 + edgeMargin){
            //贴近右边的位置
            horizontalOffset = (textWidth - (screenWidth - x) + edgeMargin)
            // The popup's left edge becomes screenWidth - textWidth - edgeMargin, and this margin
            // puts the arrow's centre under the anchor's centre.
            val arrowOffset = horizontalOffset + view.measuredWidth / 2 - arrowWidth / 2
            arrowParams?.leftMargin = arrowOffset
        } else {
            //居中
            arrowParams?.gravity = Gravity.CENTER
            // Centres the bubble on the anchor: textWidth 400 and width 100 give 150, so the popup
            // starts 150px left of the anchor and its centre lines up with the anchor's centre.
            horizontalOffset = ((textWidth - view.measuredWidth) / 2)
        }
    }

    /**
     * Estimates the bubble width as the text measured at 12sp with the display's scaledDensity,
     * plus 20dp.
     */
    private fun measureTextWidth(context: Context, text: String, textSize: Int): Float {
        val textPaint = TextPaint()
        textPaint.textSize = DEFAULT_TEXT_SIZE * context.resources.displayMetrics.scaledDensity
        return textPaint.measureText(text) + ScreenUtils.dpToPx(20)
    }
}
