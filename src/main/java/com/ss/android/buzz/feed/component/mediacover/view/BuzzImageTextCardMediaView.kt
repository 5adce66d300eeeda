/*
 * A feed card view that shows a gallery card's title text alongside its first cover image, acting
 * as the view side of an image media contract whose presenter is supplied from outside. bindCard
 * picks either the default text style captured at inflation or a backend-driven style for Canvas
 * articles. In the Canvas case it compares the rendered per-line character counts with the
 * backend's expected counts and logs a JSON event on mismatch. The check runs at once if the text
 * view is already laid out, otherwise in a one-shot layout listener that the next bindCard
 * removes. Request state callbacks are forwarded to the cover view.
 */
package com.ss.android.buzz.feed.component.mediacover.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import app.buzz.share.lite.R
import com.bytedance.i18n.android.audio.service.state.AudioStateProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.image.loadImage
import com.ss.android.article.ugc.depend.UgcDependencies
import com.ss.android.buzz.feed.card.gallery.GalleryCardItem
import com.ss.android.buzz.feed.component.content.SpanClickCallback
import com.ss.android.buzz.feed.component.mediacover.ImageMediaContract
import com.ss.android.uilib.blur.ScreenUtils
import kotlinx.android.synthetic.main.ev.view.*
import java.util.Locale

class BuzzImageTextCardMediaView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ImageMediaContract.ImageMediaView {

    /**
     * lateinit, and bindCard reads presenter while building its span callbacks, so setPresenter
     * must be called before bindCard or the read throws.
     */
    private lateinit var mPresenter: ImageMediaContract.ImageMediaPresenter
    override fun getPresenter(): ImageMediaContract.ImageMediaPresenter = mPresenter
    override fun setPresenter(presenter: ImageMediaContract.ImageMediaPresenter) {
        mPresenter = presenter
    }
    private lateinit var mLocale: Locale
    override fun setLocale(locale: Locale) {
        mLocale = locale
    }
    var attrs: AttributeSet? = attrs
    override fun setVEnabled(v: Boolean) {
        isEnabled = v
    }
    /**
     * Starts as the screen width from init and changes only through setCoverWidth.
     */
    private var mCoverWidthValue: Int = 0
    /**
     * These three defaults are read right after inflation so a non-Canvas binding can undo the
     * size and line limits a previous Canvas binding set on this reused view.
     */
    private var mDefaultTextSize = 0f
    private var mDefaultMaxLines = 0
    private var mDefaultMaxLineNumber = 0
    /**
     * Pending layout check for the current binding; bindCard removes it first so a check holding
     * an earlier item's data never runs against new text.
     */
    private var mLayoutListener: LayoutChangeListener? = null
    override fun getCoverWidth(): Int = mCoverWidthValue
    override fun setCoverWidth(coverWidth: Int) {
        mCoverWidthValue = coverWidth
    }

    init {
        mCoverWidthValue = ScreenUtils.getScreenWidth(context)
        // Must come before the reads below, since content is looked up in the inflated layout.
        FrameLayout.inflate(context, R.layout.ev, this)
        mDefaultTextSize = content.textSize
        mDefaultMaxLines = content.maxLines
        mDefaultMaxLineNumber = content.maxLineNumber
    }

    override fun getRootViewGroup(): ViewGroup = this

    override fun getCtx(): Context = context

    /**
     * Only hides the view; nothing in this class sets it visible again.
     */
    override fun onBind() {
        visibility = View.GONE
    }

    override fun bindData(data: GalleryCardItem) {
    }

    override fun bindData(data: GalleryCardItem, attr: Any?) {
    }

    override fun onRequestStart() {
        gallery_media_cover.handleRequestStart()
    }

    override fun onRequestEnd() {
        gallery_media_cover.handleRequestEnd()
    }

    override fun onRequestError() {
        gallery_media_cover.handleRequestError()
    }

    override fun bindCard(data: GalleryCardItem, dockerContext: Int) {
        mLayoutListener?.let { content.removeOnLayoutChangeListener(it) }
        mLayoutListener = null
        var imageTextMode = false
        if (data.contentData.displayTitle != null) {
            data.contentData.cacheArticle?.let {
                // Canvas posts are drawn with the backend's text size and line layout
                if (it.articleClass == "Canvas" && it.wordsBgTextSize != null && it.wordsBgLineWords != null) {
                    imageTextMode = true
                    it.wordsBgTextSize?.let {
                        // The backend size is treated as dp.
                        content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, it)
                    }
                    // Canvas text is capped at 12 lines, and both line limits are set together;
                    // the bind below also turns off the see-more affordance.
                    content.maxLineNumber = 12
                    content.maxLines = 12
                    content.bind(data.contentData.displayTitle!!, data.contentData.contentRichSpan, data.contentData.useRichSpan,
                            SpanClickCallback(
                                    presenter.getStatisticTracker(),
                                    data.contentData.sourceImprId,
                                    object : SpanClickCallback.PositionListener {
                                        override fun onPositionClick(pos: Int) {
                                            presenter.onLoad()
                                        }
                                    }),
                            dockerContext, showSeeMore = false)
                    // Measuring is only meaningful when no layout is pending; otherwise the text
                    // layout may still reflect the previous text or size, so the check is deferred
                    // to a listener.
                    if (ViewCompat.isLaidOut(content) && !content.isLayoutRequested) {
                        if (content.layout != null) {
                            val strs = mutableListOf<Int>()
                            var start = 0
                            // getLineEnd returns the offset just past each line, including its
                            // trailing newline, so for "ab\ncd" the ends are 3 and 5 and the
                            // counts become [3, 2].
                            for (index in 0 until content.lineCount) {
                                val end = content.layout.getLineEnd(index)
                                // A line with no characters, or null text, adds a count of 0.
                                val lineText = if (end > start) this.content.text?.subSequence(start, end)?.toString() ?: "" else ""
                                strs.add(lineText.length)
                                start = end
                            }
                            // Also logs when either list is empty, because lineWordsMatch returns
                            // false in that case.
                            if (!lineWordsMatch(strs, it.wordsBgLineWords)) {
                                val groupId = it.groupId.toString()
                                UgcDependencies.locator.get().logger.logJson("rd_ugc_canvas_show_inconsistent") { json ->
                                    json.put("group_id", groupId)
                                }
                            }
                        }
                    } else {
                        mLayoutListener = LayoutChangeListener(data).also { content.addOnLayoutChangeListener(it) }
                    }
                }
            }

            if (!imageTextMode) {
                // Uses pixels because textSize returned a pixel value when the default was
                // captured.
                content.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTextSize)
                content.maxLineNumber = mDefaultMaxLineNumber
                content.maxLines = mDefaultMaxLines
                content.bind(data.contentData.displayTitle!!, data.contentData.contentRichSpan, data.contentData.useRichSpan,
                        SpanClickCallback(
                                presenter.getStatisticTracker(),
                                data.contentData.sourceImprId,
                                object : SpanClickCallback.PositionListener {
                                    override fun onPositionClick(pos: Int) {
                                        presenter.onLoad()
                                    }
                                }),
                        dockerContext)
            }

            // A tap anywhere on the text loads the item, in addition to the span callbacks.
            content.setOnClickListener {
                presenter.onLoad()
            }
        }

        // Only the first cover image is loaded, sized to the cover view's current measured size,
        // which is 0 by 0 before its first layout.
        data.galleryCoverModel.images?.firstOrNull()?.let {
            it.openThumbnail = true
            gallery_media_cover.setSize(gallery_media_cover.width, gallery_media_cover.height).setIntegerOption(R.drawable.qk).loadImage(it)
        }

    }

    // Compares the rendered character count of each line with the expected counts
    private fun lineWordsMatch(lineWords: List<Int>?, backendResults: List<Int>?): Boolean {
        // For example, [10, 8] against [10, 8] matches, [10, 8] against [10, 7] or [10] does not,
        // and a null or empty list on either side never matches.
        if (lineWords.isNullOrEmpty() || backendResults.isNullOrEmpty()) return false
        if (lineWords.size != backendResults.size) return false
        lineWords.forEachIndexed { index, i ->
            if (backendResults[index] != i) {
                return false
            }
        }
        return true
    }


    /**
     * Inner so it can reach the content view and lineWordsMatch; it keeps the item from its own
     * bindCard call.
     */
    private inner class LayoutChangeListener(private val data: GalleryCardItem): View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Removed before anything else so the check runs on the first layout pass only.
            view.removeOnLayoutChangeListener(this)
            if (content.layout == null) return
            val strs = mutableListOf<Int>()
            var start = 0
            for (index in 0 until content.lineCount) {
                val end = content.layout.getLineEnd(index)
                val lineText = if (end > start) this@BuzzImageTextCardMediaView.content.text?.subSequence(start, end)?.toString() ?: "" else ""
                strs.add(lineText.length)
                start = end
            }
            // Expected counts come from the captured item, so a missing article gives null and the
            // event is logged.
            if (!lineWordsMatch(strs, data.contentData.cacheArticle?.wordsBgLineWords)) {
                UgcDependencies.locator.get().logger.logJson("rd_ugc_canvas_show_inconsistent") { json ->
                    json.put("group_id", data.contentData.cacheArticle?.groupId.toString())
                }
            }
        }
    }

    companion object {
        /**
         * Looked up from the registry on first access and then shared by every instance.
         */
        val audioComponentService: AudioStateProvider by lazy {
            ServiceRegistry.getFirst(AudioStateProvider::class.java)
        }
    }
}
