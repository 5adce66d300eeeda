package com.ss.android.buzz.view

import android.content.Context
import android.util.AttributeSet
import com.ss.android.uilib.base.SSImageView

class BuzzSquareSSImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SSImageView(context, attrs, defStyleAttr) {

    // The width spec is used for both sides to keep the view square.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // heightMeasureSpec is never used, so the parent's height limit has no effect on this
        // view.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
