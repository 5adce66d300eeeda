package com.ss.android.uilib.link

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.buzz.share.lite.R
import com.ss.android.uilib.base.SSImageView

/**
 * A compact link preview: a thumbnail, the page title, its host and a cancel button that shows
 * only while a cancel listener is set.
 */
class LinkPreviewCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val thumbView: SSImageView
    val titleView: TextView
    val urlView: TextView
    private val cancelView: View

    init {
        LayoutInflater.from(context).inflate(R.layout.link_preview_card, this)
        thumbView = findViewById(R.id.link_preview_thumb_iv)!!
        titleView = findViewById(R.id.link_preview_tv)!!
        urlView = findViewById(R.id.link_url_tv)!!
        cancelView = findViewById(R.id.link_preview_cancel)!!
    }

    fun setOnCancelClickListener(listener: OnClickListener?) {
        cancelView.setOnClickListener(listener)
        cancelView.visibility = if (listener == null) View.GONE else View.VISIBLE
    }
}
