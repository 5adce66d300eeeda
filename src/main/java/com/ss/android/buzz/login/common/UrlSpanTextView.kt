package com.ss.android.buzz.login.common

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.buzz.share.lite.R

/**
 * A [TextView] that configures behaviour of [URLSpan]s.
 * It will iterate through the [URLSpan]s and put a [UrlClickableSpan] over each of them
 * to handle URLs in a different way.
 *
 * Set url which is to be extract from string resource as follow in your xml:
 * app:linkText="@string/url"
 * And define the clickListener as follow in your code:
 * urlTextView.setOnClickListener(object : UrlSpanTextView.ClickListener {
 *      override fun onUrlClick(url: String) {
 *          // use this url as you need it
 *      }
 * })
 *
 */
class UrlSpanTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var listener: ClickListener? = null
    private var linkColor: ColorStateList? = null
    private var underlineLinks = true
    private var urlText : CharSequence = ""

    /**
     * A click listener for Urls in the [UrlSpanTextView].
     */
    interface ClickListener {

        /**
         * Called when a Url in the [UrlSpanTextView] is clicked.
         *
         * @param url The clicked Url.
         */
        fun onUrlClick(url: String)
    }

    init {
        // Retrieve custom attributes defined for the view
        val ta = context.obtainStyledAttributes(attrs, R.styleable.UrlSpanTextView)

        // The finally block recycles the TypedArray even if reading an attribute or setUrlText
        // throws.
        try {
            // A custom link color defined for the view
            linkColor = ta.getColorStateList(0)

            // Indicates if links in this TextView should be underlined (defaults to true)
            underlineLinks = ta.getBoolean(2, true)

            // Retrieve url text from xml
            urlText = ta.getText(R.styleable.UrlSpanTextView_linkText)

            // ClickableSpan's default drawing takes its colour from the view's link text colour,
            // so this colours every UrlClickableSpan.
            linkColor?.let {
                super.setLinkTextColor(it)
            }

            // Set url text for the view
            setUrlText(urlText)
        } finally {
            ta.recycle()
        }
    }

    /**
     * Sets a [ClickListener] for handling clicks on Urls in the [UrlSpanTextView].
     *
     * @param l An instance of [ClickListener].
     */
    fun setOnClickListener(l: ClickListener) {
        // This overload takes a ClickListener, not View.OnClickListener; only a listener set here
        // receives URL clicks.
        listener = l
    }

    /**
     * Sets string resource that contains Urls to be used in the [UrlSpanTextView].
     *
     * @param urlText A [CharSequence] text.
     */
    fun setUrlText(urlText : CharSequence) {
        this.urlText = urlText

        // Only a SpannedString, as returned for a string resource with markup, gets clickable
        // spans. Any other CharSequence, including a SpannableString, is shown unchanged.
        val content = if (this.urlText is SpannedString) {
            // Get the content as a spannable string
            val spannableStringBuilder = SpannableString.valueOf(this.urlText)
            // Get the content as a spanned string
            val spannedContent = this.urlText as SpannedString
            // Put a clickable span over each url span
            spannedContent.getSpans(0, spannableStringBuilder.length - 1, URLSpan::class.java).forEach {

                val start = spannedContent.getSpanStart(it)
                val end = spannedContent.getSpanEnd(it)
                val url = it.url
                val customSpan = UrlClickableSpan(url).apply {
                    this.underlineText = this@UrlSpanTextView.underlineLinks
                }
                // The copy keeps the original URLSpan; the custom span is laid over exactly the
                // same range.
                spannableStringBuilder.setSpan(customSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            // Set movement method and remove default highlight color
            movementMethod = LinkMovementMethod.getInstance()
            // Transparent, so tapping a link leaves no highlight behind it.
            highlightColor = Color.TRANSPARENT
            autoLinkMask = Linkify.WEB_URLS

            spannableStringBuilder

        } else {
            // When the TextView has no actual links in the text this will be the content
            urlText
        }

        // Calls super.setText directly, so text set this way goes straight to the base TextView.
        super.setText(content)
    }

    /**
     * A [ClickableSpan] for handling clicks on URLs while disabling the underline formatting
     * if [underlineLinks] is set to false.
     */
    private inner class UrlClickableSpan(private val url: String) : ClickableSpan() {

        /**
         * Copied from underlineLinks when the span is created. Later changes do not reach spans
         * already set.
         */
        var underlineText = true

        override fun updateDrawState(drawState: TextPaint) {
            // This is applying the styling (e.g. link color) defined by the view
            super.updateDrawState(drawState)
            // Set afterwards, as the default styling always underlines
            drawState.isUnderlineText = underlineText
        }

        override fun onClick(view: View) {
            // Does not call super, so the URL is never opened here. With no listener set, the
            // click does nothing.
            listener?.onUrlClick(url)
        }
    }
}
