/*
 * Provides layout j1 to the shared single-image watermark view, which inflates it while being
 * constructed.
 */
package com.ss.android.buzz.social.watermark.view.singleimage

import android.content.Context
import android.util.AttributeSet
import app.buzz.share.lite.R

class BuzzSingleImageLayoutV2Login(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseSingleImageLayoutV2(context, attrs, defStyleAttr) {

  override fun getLayoutId() = R.layout.j1
}
