/*
 * Renders a card's text as a vertical LinearLayout. bindState sets the line limit and stores the
 * presenter, and it or setPresenter must run before bindContent, which reads that presenter.
 * bindContent fills the text from a BuzzContentModel and hides the view when there is nothing to
 * show.
 */
package com.ss.android.buzz.feed.component.content

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.buzz.share.lite.R
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.blur.ScreenUtils
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.bz.view.*

open class BuzzFeedContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    BuzzContentContract.ContentView,
    LayoutContainer {
    override val containerView: View?
        get() = this

    @Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE")
    override fun setVVisibility(visibility: Int) {
        setVisibility(visibility)
    }

    @Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE")
    override fun setVEnabled(enabled: Boolean) {
        setEnabled(enabled)
    }

    open val vVisibility: Int
        get() = visibility

    override fun getCtx(): Context = context

    open val layoutResId: Int
        get() = R.layout.bz

    // Reads the open layoutResId during construction, so an override must not depend on subclass
    // fields, which are not yet initialized at that point.
    init {
        orientation = VERTICAL
        View.inflate(context, layoutResId, this)
    }

    override fun bindState(
        config: BuzzContentContract.ContentView.ContentPosition,
        presenter: BuzzContentContract.ContentPresenter
    ) {
        content.setMaxLines(config.position)
        this.mPresenter = presenter
    }

    // lateinit: getPresenter throws until bindState or setPresenter has set it.
    private lateinit var mPresenter: BuzzContentContract.ContentPresenter

    override fun getPresenter(): BuzzContentContract.ContentPresenter = mPresenter

    override fun setPresenter(presenter: BuzzContentContract.ContentPresenter) {
        mPresenter = presenter
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The prefix width is only known after super.onMeasure, so the leading margin, prefix
        // width plus 5dp, is applied afterwards.
        if (content_prefix.visibility == View.VISIBLE) {
            content.setLeadingMarginSpan(content_prefix.measuredWidth + ScreenUtils.dpToPx(context!!, 5f).toInt())
        }
    }

    override fun bindContent(data: BuzzContentModel, maxLineNumber: Int) {
        // Example: an empty displayTitle on a non-repost hides both content and this view, while a
        // repost with no title still binds "" so its author shows.
        if (TextUtils.isEmpty(data.displayTitle) && !data.isReposted) {
            content.visibility = View.GONE
            visibility = View.GONE
        } else {
            if (data.isReposted) {
                content.setAuthor(data.cacheArticle?.user)
            }
            // Reposts always bind with rich spans enabled, whatever useRichSpan says; position
            // span clicks pause the presenter.
            content.bind(
                data.displayTitle ?: "",
                data.contentRichSpan,
                if (data.isReposted) true else data.useRichSpan,
                SpanClickCallback(presenter.statistic, data.sourceImprId, object : SpanClickCallback.PositionListener {
                    override fun onPositionClick(position: Int) {
                        presenter.onPause()
                    }
                }),
                maxLineNumber
            )
            // Prefix and margin are reset on every bind so a recycled view does not keep a
            // previous poll's indent; the prefix returns only when the repost source has pollInfo.
            content_prefix.visibility = View.GONE
            content.setLeadingMarginSpan(0)
            data.cacheArticle?.apply {
                pollInfo?.let {
                    content_prefix.visibility = View.VISIBLE
                }
            }
            content.visibility = View.VISIBLE
            visibility = View.VISIBLE
        }
        // Set in both branches; taps closer together than 2000 ms are dropped by the throttle.
        content.setOnClickListener(DebouncedClickListener())
    }

    inner class DebouncedClickListener : ThrottledClickListener(2000L) {
        override fun onThrottledClick(v: View) {
            presenter.onPause()
        }
    }
}
