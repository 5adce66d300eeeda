/*
 * A RecyclerView that can cap its own height by replacing the height measure spec.
 */
package com.ss.android.buzz.switchaccount.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class SwitchMaxHeightRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /**
     * A negative value means no cap. Otherwise it is a height in pixels, and it takes effect at
     * the next measure.
     */
    var mMaxHeight = -1

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // With mMaxHeight = 600 the list is measured AT_MOST 600, so 900px of rows gets 600px and
        // the rest scrolls. The parent's height spec is ignored in this branch.
        if (mMaxHeight >= 0) {
            super.onMeasure(
                widthSpec,
                MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST)
            )
        } else {
            super.onMeasure(widthSpec, heightSpec)
        }
    }
}
