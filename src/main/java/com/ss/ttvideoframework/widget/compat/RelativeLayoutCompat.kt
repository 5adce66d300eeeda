package com.ss.ttvideoframework.widget.compat

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** The RelativeLayout the media view extends. */
open class RelativeLayoutCompat @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attributeSet, defStyle)
