/*
 * Dark-styled feed content view that shows a post title as rich text capped at two lines, and
 * expands to the full line count when its span callback reports a click. Posts with poll info show
 * a prefix, and onMeasure then indents the text past it. bindContent resets that indent on each
 * bind, so a reused view keeps no stale margin. An empty title hides the whole view.
 */
package com.ss.android.buzz.immersive.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.buzz.share.lite.R
import com.ss.android.buzz.feed.component.content.BuzzContentContract
import com.ss.android.buzz.feed.component.content.BuzzContentModel
import com.ss.android.buzz.feed.component.content.BuzzFeedContentView
import com.ss.android.buzz.feed.component.content.SpanClickCallback
import com.ss.android.buzz.immersive.ImmersiveCardState
import com.ss.android.buzz.immersive.component.ContentContract
import com.ss.android.buzz.richspan.CustomRichSpanView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import kotlinx.android.extensions.LayoutContainer

open class BuzzDarkContentView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BuzzFeedContentView(context, attrs, defStyleAttr), ContentContract.ContentView, BuzzContentContract.ContentView, LayoutContainer {

    var cardState = ImmersiveCardState.DARK_FOCUS

    override val layoutResId: Int
        get() = R.layout.c0

    override fun bindState(
            config: BuzzContentContract.ContentView.ContentPosition,
            presenter: BuzzContentContract.ContentPresenter
    ) {
        // The line cap is applied here and again in bindContent, which also restores it after an
        // earlier expansion.
        findViewById<CustomRichSpanView>(R.id.content)!!.maxLines = 2
        setPresenter(presenter)
    }

    override fun bindContent(data: BuzzContentModel, position: Int) {
        if (data.isReposted) {
            findViewById<CustomRichSpanView>(R.id.content)!!
                    .setAuthor(data.cacheArticle?.user)
        }

        // Every bind resets the card state to DARK_FOCUS, whatever the previous state was.
        cardState = ImmersiveCardState.DARK_FOCUS

        findViewById<CustomRichSpanView>(R.id.content)!!.setMaxLines(2)
        findViewById<CustomRichSpanView>(R.id.content)!!.setTextColor(
                ContextCompat.getColor(context, R.color.dg))
        val contentRichSpan = data.contentRichSpan
        findViewById<CustomRichSpanView>(R.id.content)!!.bind(data.displayTitle ?: "",
                contentRichSpan, data.useRichSpan,
                SpanClickCallback(getPresenter().statistic, data.sourceImprId, object : SpanClickCallback.PositionListener {
                    // On click, the text is rebound with maxLines equal to the reported line count
                    // and with a callback that has no position listener, so the expanded text does
                    // not expand again.
                    override fun onPositionClick(lineCount: Int) {
                        findViewById<CustomRichSpanView>(R.id.content)!!.setMaxLines(lineCount)
                        findViewById<CustomRichSpanView>(R.id.content)!!.bind(data.displayTitle ?: "",
                                data.contentRichSpan,
                                data.useRichSpan,
                                SpanClickCallback(getPresenter().statistic, data.sourceImprId, null),
                                position, R.color.ek, false
                        )
                    }

                }), position, R.color.ek)
        // The prefix is hidden by default, and only posts whose cached article has poll info show
        // it again below.
        findViewById<SSTextView>(R.id.content_prefix)!!.visibility = View.GONE
        // reset leading margin
        findViewById<CustomRichSpanView>(R.id.content)!!.setLeadingMarginSpan(0)
        // show leading margin for poll
        if (data.cacheArticle?.pollInfo != null) {
            findViewById<SSTextView>(R.id.content_prefix)!!.visibility = View.VISIBLE
        }
        // A null or empty title hides both the text and this whole view; otherwise both become
        // visible, which undoes an earlier hide.
        if (TextUtils.isEmpty(data.displayTitle)) {
            hideContent()
        } else {
            findViewById<CustomRichSpanView>(R.id.content)!!.visibility = View.VISIBLE
            visibility = View.VISIBLE
        }
    }

    open fun hideContent() {
        findViewById<CustomRichSpanView>(R.id.content)!!.visibility = View.GONE
        visibility = View.GONE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The margin is the prefix's measured width plus 5dp; for example, a 40px prefix at
        // density 2 gives 40 + 10 = 50px.
        if (findViewById<SSTextView>(R.id.content_prefix)!!.visibility == View.VISIBLE) {
            // margin to the right of the poll icon
            findViewById<CustomRichSpanView>(R.id.content)!!.setLeadingMarginSpan(
                    findViewById<SSTextView>(R.id.content_prefix)!!.measuredWidth + ScreenUtils.dpToPx(context!!, 5).toInt())
        }
    }

    /**
     * The view itself serves as the LayoutContainer root.
     */
    override val containerView: View?
        get() = this

    /**
     * This and the next two members adapt plain View properties to the ContentContract interface.
     */
    override fun setVEnabled(enable: Boolean) {
        isEnabled = enable
    }

    override val vVisibility: Int
        get() = visibility

    override fun getCtx(): Context {
        return context
    }
}
