/*
 * Fills a watermark footer label with two string resources joined by a space, with the first four
 * characters shown bold and in the ex color. The footer is hidden under the same strategy and
 * avatar checks as the other footer views, and no fields of params are read.
 */
package com.ss.android.buzz.social.watermark.view.footer

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import app.buzz.share.lite.R

import com.ss.android.buzz.BuzzModelConfig

class WaterMarkFooterViewV2Logout  @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), WaterMarkFooterCallback {

    init {
        View.inflate(context, R.layout.iw, this@WaterMarkFooterViewV2Logout)
    }

    /**
     * The method is marked suspend to match the footer callback, although nothing in its body
     * suspends.
     */
    override suspend fun bindData(params: WaterMarkFooterCallback.WaterMarkFooterParams, isShowAvatar: Boolean) {
        if (!BuzzModelConfig.instance.getWaterMarkStrategy().enableHeaderAndFooter || !isShowAvatar) {
            visibility = View.GONE
            return
        }
        val tv = findViewById<TextView>(R.id.helo_id_label)
        val ssb = SpannableStringBuilder()
        ssb.append(resources.getString(R.string.ds))
        val boldColorSpan = ForegroundColorSpan(context.resources.getColor(R.color.ex))
        ssb.append(" ${resources.getString(R.string.a6n)}")
        // The range 0 to 4 counts characters in the whole builder, not the length of the first
        // string. If that string is "Hi", the span also covers the space and the first character
        // of the second string. EXCLUSIVE_INCLUSIVE means text inserted at index 4 would take the
        // style.
        ssb.setSpan(boldColorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        ssb.setSpan(StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        tv.text = ssb


    }
}
