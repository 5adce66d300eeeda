/*
 * Rebuilds one LoopView per WheelConfig each time options is assigned and lays the wheels side by
 * side with equal weight. When a wheel stops, the listener gets that wheel's index and the label
 * at the stopped row. wheelViewGroups holds the wheels in the same order as the child views.
 */
package com.ss.android.uilib.widge.wheel

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat

/**
 * A row of wheels, one per WheelConfig of options, sharing the width equally. A wheel that stops
 * on a row reports its index and the row's label to the listener.
 */
open class Slots<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnLoopViewSelectListener {
        fun onLoopViewSelected(index: Int, value: String)
    }

    var onLoopViewSelectedListener: OnLoopViewSelectListener? = null

    val wheelViewGroups: MutableList<LoopView> = mutableListOf()

    /** Setting the options rebuilds the wheels. */
    var options: List<WheelConfig<T>> = emptyList()
        set(value) {
            field = value
            buildWheels()
        }

    init {
        orientation = HORIZONTAL
    }

    fun setOnLoopViewSelectListener(listener: OnLoopViewSelectListener?) {
        onLoopViewSelectedListener = listener
    }

    private fun buildWheels() {
        // Both the children and wheelViewGroups are cleared, so list indexes keep matching wheel
        // indexes after a rebuild.
        removeAllViews()
        wheelViewGroups.clear()
        options.forEachIndexed { index, config ->
            val wheel = LoopView(context).apply {
                visibleCount = config.visibleCount
                cyclic = config.cyclic
                showDivider = config.showDivider
                itemPadding = config.itemPadding
                outerTextColor = ContextCompat.getColor(context, config.outerTextColorRes)
                centerTextColor = ContextCompat.getColor(context, config.centerTextColorRes)
                dividerColor = config.dividerColor
                // Text size is set before the items and the start position because the resting
                // offset is computed from the row height that the text size gives.
                setTextSize(config.textSize.toFloat())
                setItems(config.dataLists.map(config.getStringLambda))
                currentPosition = config.startIndex
                // This copies the colours set above into the paints; without it they are not
                // drawn.
                refresh()
                // The listener is looked up when the wheel stops, so a listener set after options
                // still receives events.
                onItemSelected = { position ->
                    onLoopViewSelectedListener?.onLoopViewSelected(index, items[position])
                }
            }
            wheelViewGroups.add(wheel)
            addView(wheel, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
