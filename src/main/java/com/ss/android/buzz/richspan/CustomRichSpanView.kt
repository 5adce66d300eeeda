/*
 * Shows a title in a text view with an optional "@author " prefix, clickable link ranges taken
 * from a RichSpan, truncation and a trailing see-more part. Callers set the fields or call bind,
 * which stores the inputs and runs updateText once the view has a layout, because all measuring
 * uses the layout width. updateText truncates by line count (POSITION_END) or by height
 * (POSITION_START with underline). It then builds a SpannableStringBuilder with colour, click and
 * bold spans, appends see-more, sets the text and applies a first-line indent. Touches go through
 * RichSpanMovementMethod, which sets linkHit so that performClick skips the view's own click when
 * a link was hit.
 */
package com.ss.android.buzz.richspan

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.Layout
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextUtils
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import app.buzz.share.lite.R

import com.ss.android.buzz.Author
import com.ss.android.buzz.RichSpan
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.edittext.mention.MentionImageSpan
import com.ss.android.uilib.edittext.mention.MentionLinkSpan
import com.ss.android.utils.ExceptionReporter

import java.util.regex.Pattern

class CustomRichSpanView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0) : SSTextView(context, attributeSet, defStyleAttr) {

    companion object {

        /**
         * Position under which updateText truncates to maxLineNumber lines and may append the
         * see-more part.
         */
        @JvmField
        var POSITION_END = 1

        /**
         * Position under which updateText truncates by height, and only when useUnderLine is set;
         * see-more is never appended here.
         */
        @JvmField
        var POSITION_START = 2

        /**
         * Link type drawn as a MentionLinkSpan with a tinted icon; every other type only gets a
         * colour span.
         */
        const val TYPE_IMAGE = 3

        const val TYPE_OTHER = 4

    }

    /**
     * Set by setAuthor. updateText puts its link on the prefix only when authorName is not blank
     * and a callback exists.
     */
    private var authorItem: RichSpan.RichSpanItem? = null

    /**
     * Set by RichSpanMovementMethod when a touch lands on a ClickableSpan, and cleared at the
     * start of every onTouchEvent.
     */
    var linkHit = false

    var richSpan: RichSpan? = null

    var callback: RichSpanCallback? = null

    /**
     * First-line indent in pixels, applied after each updateText. truncateByLineCount measures
     * with the same indent. Zero or less means no indent.
     */
    var leadingMarginSpanSize = 0

    /**
     * Width reserved for the see-more icon when truncating; stays 0 unless useSeeMoreIcon is set.
     */
    private var iconWidth = 0

    /**
     * Line limit for POSITION_END truncation, and the bound under which setLeadingMarginSpan fixes
     * the line count.
     */
    var maxLineNumber = 5

    /**
     * Passed as the index of the see-more click span, which hands it to the callback.
     */
    val maxAllowedLineCount = 5

    /**
     * When false, POSITION_END text is shown whole and no see-more part is added.
     */
    var showSeeMore = true

    var displayTitle = ""

    /**
     * When false, richSpan and the author prefix are ignored; only truncation and see-more apply.
     */
    var useRichSpan = true

    var position = POSITION_START

    private val defaultColorRes = R.color.fd

    /**
     * Passed to resources.getColor for the author prefix. bind replaces it, using defaultColorRes
     * when linkColor is -1.
     */
    private var linkColorRes = defaultColorRes

    /**
     * Colour of link and see-more spans and the tint of link icons. updateText overwrites it from
     * R.color.sx whenever useSeeMoreIcon is set.
     */
    var foregroundColor = context.resources.getColor(R.color.fd)

    private val seeMoreText = resources.getString(R.string.s3)

    /**
     * truncateByLineCount reserves width for these two spaces after the see-more text, and
     * appendSeeMoreIcon appends them.
     */
    private val separator = "  "

    /**
     * When false, the see-more part is coloured but gets no click span.
     */
    var verticalImmersiveNeedSeeMoreClick = true

    /**
     * Underlines link and see-more spans, trims non-image link ranges by one character at each
     * end, and enables height truncation for POSITION_START.
     */
    var useUnderLine = false

    /**
     * Read by RichSpanMovementMethod on each touch, to accept clicks only in a band centred on the
     * screen.
     */
    var useCenterClick = false

    private var useSeeMoreIcon = false

    var boldClickSpan = false

    private var authorName = ""

    /**
     * Attributes missing from XML keep the defaults, and both colours fall back to R.color.fd.
     */
    init {
        // Attribute indices within the CustomRichSpanView styleable
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.CustomRichSpanView)
        useUnderLine = ta.getBoolean(R.styleable.CustomRichSpanView_crsUseUnderLine, false)
        useCenterClick = ta.getBoolean(R.styleable.CustomRichSpanView_crsUseCenterClick, false)
        foregroundColor = ta.getColor(R.styleable.CustomRichSpanView_crsForegroundColor,
            context.resources.getColor(R.color.fd))
        linkColorRes = ta.getColor(R.styleable.CustomRichSpanView_crsLinkColor,
            context.resources.getColor(R.color.fd))
        useSeeMoreIcon = ta.getBoolean(R.styleable.CustomRichSpanView_crsUseSeeMoreIcon, false)
        boldClickSpan = ta.getBoolean(R.styleable.CustomRichSpanView_crsBoldClickSpan, false)
        ta.recycle()
        authorName = ""

    }
    /**
     * While a link was hit in the current touch, this returns true without the normal click
     * handling, so the view's click does not run alongside the span click.
     */
    override fun performClick(): Boolean {
        if (linkHit) {
            return true
        }
        return super.performClick()
    }

    /**
     * Before layout there is no layout width, so the screen width minus twice
     * ScreenUtils.dpToPx(context, 16) is used. For example, 1080 - 2 * 42 = 996.
     */
    private fun getWidthMax(): Int {
        val textLayout = layout
        return if (null != textLayout) {
            textLayout.width
        } else {
            (ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(
                context,
                16
            ) * 2.0f).toInt()
        }
    }

    /**
     * Builds the displayed text with its spans, truncation and "see more" part.
     */
    fun updateText(): Boolean {

        @Suppress("DEPRECATION")
        if (useSeeMoreIcon) {
            ContextCompat.getDrawable(context, R.drawable.t3)?.let {
                iconWidth = it.intrinsicWidth
            }
            context.resources?.let {
                foregroundColor = it.getColor(R.color.sx)
            }
        }

        if (useRichSpan) {
            var shouldShowSeeMore = false
            var displayText = displayTitle

            // The prefix is added before truncation, so it counts toward the line or height limit.
            if (authorName.isNotBlank()) {
                displayText = "@$authorName $displayText"
            }

            // At most one of the two truncations runs, because position holds one value. Only the
            // POSITION_END flag can lead to a see-more part.
            if (position == POSITION_END && showSeeMore) {
                val truncatedText = truncateByLineCount(displayText, maxLineNumber, seeMoreText)
                displayText = truncatedText.text
                shouldShowSeeMore = truncatedText.truncated
            }

            if (position == POSITION_START && useUnderLine) {
                val truncatedText = truncateByHeight(displayText)
                displayText = truncatedText.text
                shouldShowSeeMore = truncatedText.truncated
            }

            val builder = SpannableStringBuilder(displayText)
            val item = authorItem
            if (item != null && authorName.isNotBlank() && callback != null) {
                // The range covers "@" plus the name, capped by the text length in case truncation
                // cut into the prefix. For example, name "ann" gives 0..4 over "@ann".
                val maxAllow = Math.min(authorName.length + 1, displayText.length)
                val clickSpan = ForegroundColorSpan(context.resources.getColor(linkColorRes))
                builder.setSpan(clickSpan, 0, maxAllow, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                callback?.let {
                    // Author clicks reach the callback with type 1 and the default index 5.
                    val span =
                        RichClickableSpan(item.link, it, 1)
                    builder.setSpan(span, 0, maxAllow, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                if (boldClickSpan) {
                    builder.setSpan(
                        StyleSpan(Typeface.BOLD), 0,
                        maxAllow, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

            richSpan?.let {
                // Each link's offsets are relative to displayTitle, so they are shifted, trimmed
                // and clamped before spans are set.
                it.links?.forEach { item ->
                    val clickSpan: CharacterStyle
                    var isImageType: Boolean
                    when (item.type) {
                        TYPE_IMAGE -> {
                            isImageType = true
                            // The drawable is mutated and wrapped per link so that tinting it does
                            // not change other users of the same drawable state.
                            @Suppress("DEPRECATION") val icon = VectorDrawableCompat.create(
                                resources,
                                R.drawable.afa, context.theme
                            )
                            val linkDrawable = if (icon == null) null else DrawableCompat.wrap(
                                icon.mutate()
                            )

                            if (linkDrawable != null) {
                                DrawableCompat.setTintList(
                                    linkDrawable,
                                    ColorStateList.valueOf(foregroundColor)
                                )
                            }

                            // Scales the icon to the text size while keeping its aspect ratio. For
                            // example, a 48x24 icon with 36 px text gets bounds 72x36. A zero
                            // intrinsic height is skipped to avoid dividing by zero.
                            if (linkDrawable != null && linkDrawable.intrinsicHeight != 0) {
                                val desired = textSize.toInt()
                                linkDrawable.setBounds(
                                    0,
                                    0,
                                    linkDrawable.intrinsicWidth * desired / linkDrawable.intrinsicHeight,
                                    desired
                                )
                            }

                            clickSpan = MentionLinkSpan(linkDrawable, 2, useUnderLine)
                            clickSpan.textColor = foregroundColor
                            clickSpan.displayText = "Link"
                        }
                        else -> {
                            isImageType = false
                            clickSpan = ForegroundColorSpan(foregroundColor)
                        }
                    }
                    // Shift past the "@author " prefix when it is shown
                    var startPos = (if (authorName.isNotBlank()) authorName.length + 2 else 0) + item.start

                    // For example, name "ann", item start 3 and length 4 give 5 + 3 = 8 and an end
                    // of 12. A negative start is clamped to 0.
                    startPos = if (startPos < 0) 0 else startPos
                    var endPos = item.length + startPos

                    // With underline, text links drop one character at each end, so 8..12 becomes
                    // 9..11.
                    if (useUnderLine && !isImageType) {
                        startPos++
                        endPos--
                    }

                    // For image links, one character is dropped from the end when the view's
                    // current text is shorter than the computed end.
                    if (isImageType && text.length < item.length + startPos) {
                        endPos--
                    }
                    // Clamping endPos into 0..builder.length, and startPos down to endPos, keeps
                    // setSpan from throwing when truncation cut a link short or removed it.
                    endPos = if (endPos > builder.length) {
                        builder.length
                    } else {
                        if (endPos < 0) 0 else endPos
                    }
                    startPos = if (startPos > endPos) endPos else startPos

                    // Without a callback, links are only coloured and are not clickable.
                    callback?.let {
                        builder.setSpan(
                            RichClickableSpan(item.link, it, item.type, underline = useUnderLine),
                            startPos, endPos,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    builder.setSpan(clickSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    if (boldClickSpan) {
                        builder.setSpan(
                            StyleSpan(Typeface.BOLD), startPos, endPos,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }

            // See-more is appended after all link spans, at displayText.length, just past the
            // truncated text.
            if (position == POSITION_END && shouldShowSeeMore && callback != null) {
                callback?.let {
                    if (useSeeMoreIcon) {
                        appendSeeMoreIcon(builder, displayText, seeMoreText, it)
                    } else {
                        appendSeeMore(builder, displayText, seeMoreText, it)
                    }
                }
            }
            setText(builder)

        } else {

            // Plain branch: it follows the same truncation and see-more rules, with no author
            // prefix and no link spans.
            val displayText = displayTitle
            var shouldShowSeeMore = false
            if (position == POSITION_END && showSeeMore) {
                val truncatedText = truncateByLineCount(displayText, maxLineNumber, seeMoreText)
                shouldShowSeeMore = truncatedText.truncated


                val newBuilder = SpannableStringBuilder(truncatedText.text)

                if (position == POSITION_START && useUnderLine) {
                    val underLineRes = truncateByHeight(truncatedText.text)
                    newBuilder.clear()
                    newBuilder.append(underLineRes.text)
                    shouldShowSeeMore = underLineRes.truncated
                }

                if (position == POSITION_END && shouldShowSeeMore && callback != null) {
                    callback?.let {
                        if (useSeeMoreIcon) {
                            appendSeeMoreIcon(
                                newBuilder,
                                truncatedText.text,
                                seeMoreText,
                                it
                            )
                        } else {
                            appendSeeMore(newBuilder, truncatedText.text, seeMoreText, it)
                        }
                    }
                }
                setText(newBuilder)
            } else {
                var newText = displayText
                if (position == POSITION_START && useUnderLine) {
                    val truncatedText = truncateByHeight(newText)
                    newText = truncatedText.text
                    shouldShowSeeMore = truncatedText.truncated
                }

                val newBuilder = SpannableStringBuilder(newText)

                if (position == POSITION_END && shouldShowSeeMore && callback != null) {
                    callback?.let {
                        if (useSeeMoreIcon) {
                            appendSeeMoreIcon(newBuilder, newText, seeMoreText, it)
                        } else {
                            appendSeeMore(newBuilder, newText, seeMoreText, it)
                        }
                    }
                }
                setText(newBuilder)
            }
        }
        // The shared movement method makes spans clickable, and a highlight colour of 0 hides the
        // pressed-span highlight.
        movementMethod = RichSpanMovementMethod.INSTANCE
        highlightColor = 0
        // The indent comes last because setLeadingMarginSpan measures the text that was just set.
        setLeadingMarginSpan(leadingMarginSpanSize)

        return true
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // linkHit is cleared first, so only the movement method, called from super.onTouchEvent,
        // can set it for this event. Exceptions are reported, and the event is treated as
        // unhandled.
        linkHit = false
        return try {
            super.onTouchEvent(event)
        } catch (ex: Exception) {
            ExceptionReporter.report(ex)
            false
        }
    }

    /**
     * A null author keeps any earlier author. A null name or link becomes empty, and an empty name
     * suppresses the prefix. Call this before updateText or bind.
     */
    fun setAuthor(author: Author?) {
        if (null != author) {
            authorName = author.name ?: ""
            authorItem = RichSpan.RichSpanItem(
                author.link ?: "",
                0,
                author.name?.length ?: 0,
                0, null, null
            )
        }
    }

    /**
     * An empty text is left as is, since the indent span covers the first character. Lines are only
     * fixed when the indent adds lines and the current count stays within maxLineNumber.
     */
    fun setLeadingMarginSpan(size: Int) {
        if (size <= 0 || text.isEmpty()) {
            return
        }
        // The text is laid out without an indent at the same width, so the line counts can be
        // compared.
        val originLayout = StaticLayout(
            text, paint, getWidthMax(),
            Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
        )
        val originLineCount = originLayout.lineCount
        // LeadingMarginSpan.Standard(size, 0) indents the first line by size and the rest by 0,
        // and it only has to cover the first character.
        val textSpan: CharSequence = SpannableString(text)
        (textSpan as SpannableString).setSpan(
            LeadingMarginSpan.Standard(size, 0), 0, 1,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        text = textSpan
        val layout = StaticLayout(
            text, paint, getWidthMax(),
            Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
        )

        val lineCount = layout.lineCount
        // A positive difference means the indent pushed text onto an extra line, for example 3
        // lines becoming 4.
        val plusLine = lineCount - originLineCount

        //当前边距间距不够，再在行数上添加
        if (plusLine > 0) {
            val goalLineCount = this.getLineCount()
            if (goalLineCount <= maxLineNumber) {
                // setLines fixes the height to that many lines. Above maxLineNumber the height is
                // left alone.
                this.setLines(goalLineCount)
            }
        }
    }

    private fun truncateByHeight(textString: String): TruncatedText {
        // Keeps the lines fitting into three quarters of the width in height and ellipsizes the last of them
        var newText = ""
        // This is integer arithmetic: a 996 px width gives 996 / 4 * 3 = 747 px.
        val maxHeight = getWidthMax() / 4 * 3
        val originLayout: StaticLayout = StaticLayout(
            textString, paint, getWidthMax(),
            Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
        )
        var ellipsis = false

        if (originLayout.height > maxHeight) {
            // This is the number of whole lines that fit, at least 1. For example, 747 / 60 px
            // line height gives 12.
            var goalLineCount =
                if (maxHeight / lineHeight > 0) maxHeight / lineHeight else 1

            var preLine = goalLineCount - 1
            var start = 0
            var end = 0
            // If reading the last kept line fails and the text has at most maxLineNumber lines,
            // the text is returned unchanged.
            try {
                start = originLayout.getLineStart(preLine)
                end = originLayout.getLineEnd(preLine)
            } catch (ex: Exception) {
                if (originLayout.lineCount <= maxLineNumber) {
                    ellipsis = false
                    newText = textString
                    return TruncatedText(newText, ellipsis)
                } else {
                    start = originLayout.getLineStart(preLine)
                    end = originLayout.getLineEnd(preLine)
                }
            }
            val start_text = textString.subSequence(start, end).toString()
            // The "..." is added only if it fits after the line within the width. Otherwise
            // TextUtils.ellipsize below cuts the line at its end.
            val start_text_ellipse = if (paint.measureText(start_text) + paint.measureText("...") >= getWidthMax())
                    start_text
                else
                    "$start_text..."

            val ellipsizedText = TextUtils.ellipsize(
                start_text_ellipse,
                paint, getWidthMax().toFloat(), TextUtils.TruncateAt.END
            ).toString()

            goalLineCount -= 2
            val sub_text = textString.subSequence(
                0,
                originLayout.getLineEnd(goalLineCount)
            ).toString()
            // Newlines are removed from the ellipsized line so it stays a single line.
            var result = sub_text + Pattern.compile("\n").matcher(ellipsizedText)
                .replaceAll("")

            newText = result
        } else {
            ellipsis = false
            newText = textString
        }

        return TruncatedText(newText, ellipsis)
    }

    /**
     * When the text overflows maxLine, the first maxLine - 1 lines are kept whole and the last
     * kept line is shortened to leave room for see-more, the separator and the icon. Text that
     * fits comes back unchanged with truncated set to false.
     */
    fun truncateByLineCount(
        text: String,
        maxLine: Int,
        seeMore: String
    ): TruncatedText {
        val textSpan: CharSequence = SpannableString(text)
        // Measures with the same first-line indent that setLeadingMarginSpan applies, so the line
        // breaks match. An empty text has no first character to indent.
        if (leadingMarginSpanSize > 0 && text.isNotEmpty()) {
            (textSpan as SpannableString).setSpan(
                LeadingMarginSpan.Standard(leadingMarginSpanSize, 0), 0, 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        val originLayout = StaticLayout(
            textSpan, paint, getWidthMax(),
            Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
        )
        var result:TruncatedText
        val lineCount = originLayout.lineCount
        if (lineCount <= maxLine) {
            result = TruncatedText(text, false)
        } else {
            val preLine = maxLine - 1
            val start = originLayout.getLineStart(preLine)
            val end = originLayout.getLineEnd(preLine)
            val start_text = text.subSequence(start, end).toString()
            val sub_text = text.subSequence(0, start).toString()
            val extraLen = paint.measureText(start_text)
            val extraEllipseLen = paint.measureText("...")
            // This is the width reserved after the last line. For example, 120 px of see-more text
            // and no icon leaves 996 - 120 = 876 px.
            val extraSee = paint.measureText(seeMore + separator) + iconWidth
            val newText =
                if (extraLen + extraEllipseLen >= getWidthMax() - extraSee) start_text
                else "$start_text..."

            val ellipsizedText = TextUtils.ellipsize(
                newText,
                paint, getWidthMax() - extraSee,
                TextUtils.TruncateAt.END
            ).toString()

            // Newlines are removed so the see-more part follows on the same line rather than after
            // a break.
            val tempText = sub_text + ellipsizedText.replace("\n", "")
            result = TruncatedText(tempText, true)
        }

        return result
    }

    private fun appendSeeMoreIcon(
        builder: SpannableStringBuilder,
        textString: String,
        seeMoreString: String,
        richSpanCallback: RichSpanCallback
    ) {
        // The appended part is seeMoreString with 's' replaced by 'S', plus the separator.
        appendSeeMore(
            builder,
            textString,
            seeMoreString.replace('s', 'S') + separator,
            richSpanCallback
        )

        // The image span covers the second separator space, at textString.length +
        // seeMoreString.length + 1. This relies on the builder holding exactly textString before
        // the call.
        builder.setSpan(
            MentionImageSpan(
                context,
                R.drawable.t4, 0
            ),
            textString.length + seeMoreString.length + 1, textString.length + seeMoreString.length + 2,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
    }

    /**
     * 更多显示
     */
    private fun appendSeeMore(
        builder: SpannableStringBuilder,
        textString: String,
        seeMoreString: String,
        richSpanCallback: RichSpanCallback
    ) {
        // The spans start at textString.length, so the builder must hold exactly textString before
        // the append. For example, 100 characters plus an 8-character string give 100..108.
        builder.append(seeMoreString)
        // A see-more click reaches the callback with an empty url, type -1 and index
        // maxAllowedLineCount.
        val clickSpan = RichClickableSpan(
            "",
            richSpanCallback, -1,
            maxAllowedLineCount
        )
        val colorSpan =
            if (useUnderLine) {
                UnderLineForegroundSpan(foregroundColor)
            } else {
                ForegroundColorSpan(foregroundColor)
            }

        if (verticalImmersiveNeedSeeMoreClick) {
            builder.setSpan(
                clickSpan, textString.length,
                textString.length + seeMoreString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        builder.setSpan(
            colorSpan, textString.length,
            textString.length + seeMoreString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        if (boldClickSpan) {
            builder.setSpan(
                StyleSpan(Typeface.BOLD), textString.length,
                textString.length + seeMoreString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * 尾行布局文本截取
     * @param displayTitle 要显示的文本
     * @param richSpan 文本样式
     * @param useRichSpan 是否使用样式
     * @param callback 文本点击事件
     * @param position 位置 [POSITION_START] [POSITION_END]
     * @param linkColor 链接颜色，默认跟随defaultColorRes
     * @param showSeeMore 是否显示全文，默认显示
     */
    fun bind(
        displayTitle: String, richSpan: RichSpan?,
        useRichSpan: Boolean, callback: RichSpanCallback,
        position: Int, linkColor: Int = -1,
        showSeeMore: Boolean = true
    ) {
        this.displayTitle = displayTitle
        this.richSpan = richSpan
        this.useRichSpan = useRichSpan
        this.callback = callback
        this.position = position
        this.showSeeMore = showSeeMore
        linkColorRes = if (linkColor == -1) defaultColorRes else linkColor
        // The raw title is shown until updateText replaces it.
        text = displayTitle

        // For first prelayout
        if (ViewCompat.isLaidOut(this@CustomRichSpanView) && !isLayoutRequested) {
            updateText()
        } else {
            // Otherwise updateText waits for the next layout change, and the listener removes
            // itself so it runs once. Each bind before that layout adds another listener, and each
            // one runs updateText with the latest fields.
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int,
                    bottom: Int, oldLeft: Int, oldTop: Int,
                    oldRight: Int, oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    updateText()
                }
            })
        }
        // A view that is not laid out and has no pending request is asked to lay out, so the
        // listener can run.
        if (!ViewCompat.isLaidOut(this@CustomRichSpanView) && !isLayoutRequested) {
            requestLayout()
        }
    }

    /**
     * The result of a truncation: the text to show and whether it was shortened. The flag decides
     * whether see-more is appended.
     */
    class TruncatedText(
        var text: String = "",
        var truncated: Boolean = false
    )

}
