/*
 * Action bar variant that gives the base view its own layout and tag string and adds a comment
 * count setter.
 */
package com.ss.android.buzz.feed.component.interactionbar

import android.content.Context
import android.util.AttributeSet
import app.buzz.share.lite.R

open class BuzzActionBarViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbsBuzzActionBarView(context, attrs, defStyleAttr) {
    override fun getLayoutId(): Int = R.layout.c_
    override fun getTagString(): String = "BuzzActionBarViewV2"
    fun setCommentNum(num: Int) {
        // Zero or negative counts leave the comment view's current text unchanged.
        if (num > 0) {
            commentView?.setText(num.toString())
        }
    }
}
