package com.ss.android.uilib.roundcorner

import android.content.Context
import android.util.AttributeSet
import com.ss.android.uilib.base.SSImageView

/**
 * An image view for pictures shown with rounded corners (the feedback picture's preview, a
 * super topic's picture); it loads like SSImageView.
 */
open class RoundCornerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SSImageView(context, attrs, defStyleAttr)
