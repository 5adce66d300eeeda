/*
 * Lays out a ConstraintLayout as a square whose side is the width it is given.
 */
package com.bytedance.testchooser.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

open class SquareConstraintLayout: ConstraintLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, int: Int): super(context, attributeSet, int)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Takes its own width from the parent spec, then passes that width as an EXACTLY spec for
        // both axes, so a 300 px width yields 300 by 300 whatever the height spec.
        setMeasuredDimension(View.getDefaultSize(0, widthMeasureSpec), View.getDefaultSize(0, heightMeasureSpec))
        val childWidthSize = measuredWidth

        val childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY)
        super.onMeasure(childWidthMeasureSpec, childWidthMeasureSpec)
    }
}
