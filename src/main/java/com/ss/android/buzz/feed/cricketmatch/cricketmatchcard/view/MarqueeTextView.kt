/*
 * Scrolls its text as a marquee without real focus: isFocused returns the marqueeEnabled flag, and
 * both focus callbacks pass that flag to TextView in place of the real value. As a result,
 * TextView's marquee start and stop logic follows the flag. setMarqueeEnable switches between
 * marquee and end ellipsis and then runs the window-focus callback so that TextView responds to
 * the new state.
 */
package com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.view

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

import app.buzz.share.lite.R.styleable

class MarqueeTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?,
  def: Int = 0
) : TextView(context, attrs, def) {
  private var marqueeEnabled = false
  override fun isFocused(): Boolean {
    return marqueeEnabled
  }

  override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
    // Passes the flag instead of the real window focus, so the marquee keeps scrolling while the
    // window lacks focus.
    super.onWindowFocusChanged(marqueeEnabled)
  }

  fun setMarqueeEnable(enable: Boolean) {
    marqueeEnabled = enable
    if (enable) {
      ellipsize = TextUtils.TruncateAt.MARQUEE
    } else {
      ellipsize = TextUtils.TruncateAt.END
    }
    // Runs the overridden callback, which forwards the new flag to TextView so that scrolling
    // starts or stops at once.
    onWindowFocusChanged(enable)
  }

  override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
    super.onFocusChanged(marqueeEnabled, direction, previouslyFocusedRect)
  }

  init {
    val typedArray = context.obtainStyledAttributes(
      attrs, styleable.MarqueeTextView, def, 0
    )
    // Attribute index 0 of the MarqueeTextView styleable; the marquee is off when it is absent.
    marqueeEnabled = typedArray.getBoolean(0, false)
    typedArray.recycle()
    setMarqueeEnable(marqueeEnabled)
  }
}
