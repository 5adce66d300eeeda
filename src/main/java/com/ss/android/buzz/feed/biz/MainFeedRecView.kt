/*
 * Feed list view that picks its placeholder drawable from a style attribute read from XML, and
 * carries a tag and two flags. placeholderStyle starts small and only applyAttributes changes it,
 * so getPlaceHolderDrawable returns the card placeholder unless the layout asks for the large
 * style.
 */
package com.ss.android.buzz.feed.biz

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import app.buzz.share.lite.R
import com.ss.android.uilib.base.page.ArticleRecycleViewBase
import com.ss.android.uilib.feed.FeedCardPlaceholderDrawable
import com.ss.android.uilib.feed.FeedListPlaceholderDrawable

open class MainFeedRecView @JvmOverloads constructor(context: Context, val attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ArticleRecycleViewBase(context, attrs, defStyleAttr) {
    /**
     * Expected to be 1 or 2, matching the constants below; any other value read from XML falls
     * back to the card placeholder.
     */
    private var placeholderStyle: Int = 1

    companion object {
        private const val PLACEHOLDER_STYLE_SMALL = 1
        private const val PLACEHOLDER_STYLE_LARGE = 2
    }

    var tag: String? = null

    /** Set by the feed page when it preloads the cards below the screen (isPreloadEnabled2). */
    var needPreload = false

    /** Cleared by the immersive feed when it resumes. */
    var isPaused = false

    override fun getPlaceHolderDrawable(): Drawable =
        if (placeholderStyle == PLACEHOLDER_STYLE_LARGE) {
            FeedListPlaceholderDrawable()
        } else {
            FeedCardPlaceholderDrawable()
        }

    /**
     * Prefixes the tag, so an untagged view prints as null_ followed by the base string.
     */
    override fun toString(): String = "${tag}_${super.toString()}"

    override fun applyAttributes(set: AttributeSet?) {
        set?.let {
            // Reads index 0 of the MainFeedRecView styleable, with small as the default. With no
            // AttributeSet the style stays small, and the TypedArray is recycled after the single
            // read.
            val ta = context.obtainStyledAttributes(set, R.styleable.MainFeedRecView)
            placeholderStyle = ta.getInt(0, PLACEHOLDER_STYLE_SMALL)
            ta.recycle()
        }
    }
}
