/*
 * A RelativeLayout subclass with no behaviour of its own; its constructors just forward to
 * RelativeLayout's.
 */
package com.ss.android.buzz.profile.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class BuzzNativeProfilePostForbiddenView: RelativeLayout{
    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {

    }
}
