/*
 * Inflates a link preview layout into a FrameLayout and exposes its thumbnail, title and URL views
 * for callers to fill.
 */
package com.ss.android.buzz.feed.card.link

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import app.buzz.share.lite.R

import com.ss.android.uilib.base.SSImageView

class LinkPreviewBigImageView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
  val thumbView: SSImageView
  val titleView: TextView
  val urlView: TextView

  /**
   * Each lookup uses !!, so construction throws NullPointerException if the layout lacks any of
   * the three ids.
   */
  init {
    LayoutInflater.from(context).inflate(R.layout.pu, this)
    thumbView = findViewById(R.id.link_preview_thumb_iv)!!
    titleView = findViewById(R.id.link_preview_tv)!!
    urlView = findViewById(R.id.link_url_tv)!!
  }
}
