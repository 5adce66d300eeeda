/*
 * Inflates a single search chip and fills it either from a history entry or from plain hint text.
 * bindItem trims the entry text and keeps the text view's existing layout params as the base,
 * while setHintText starts from fresh wrap-content params and keeps the text untrimmed. Both hide
 * the type icon and use 12sp text with 12dp side margins.
 */
package com.ss.android.buzz.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.search.entity.BuzzSearchHistory
import com.ss.android.uilib.blur.ScreenUtils
import kotlinx.android.synthetic.main.ie.view.*

class BuzzSearchHintView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  init {
    inflate(context, R.layout.ie, this)
  }

  // history item
  fun bindItem(data: BuzzSearchHistory) {
    tv_search_hint.textSize = 12f
    tv_search_hint.text = data.text.trim()
    iv_search_type.visibility = View.GONE
    tv_search_hint.layoutParams = run params@{
      val lp = LinearLayout.LayoutParams(tv_search_hint.layoutParams)
      // With the trend AB flag on, the chip gets a different background and 9dp vertical margins
      // instead of 8dp.
      if (BuzzSPModel.heloTrendAbTestEnable.value) {
        ll_search_hint.setBackgroundResource(R.drawable.gf)
        // Margins are applied only when a context is present; otherwise the copied params keep
        // their own.
        context?.let { ctx ->
          lp.setMargins(
            ScreenUtils.dpToPx(ctx, 12f).toInt(),
            ScreenUtils.dpToPx(ctx, 9f).toInt(),
            ScreenUtils.dpToPx(ctx, 12).toInt(),
            ScreenUtils.dpToPx(ctx, 9f).toInt()
          )
        }
        return@params lp
      }
      context?.let { ctx ->
        lp.setMargins(
          ScreenUtils.dpToPx(ctx, 12f).toInt(),
          ScreenUtils.dpToPx(ctx, 8f).toInt(),
          ScreenUtils.dpToPx(ctx, 12).toInt(),
          ScreenUtils.dpToPx(ctx, 8f).toInt()
        )
      }
      return@params lp
    }
  }

  // 新的 searchHint
  fun setHintText(text: String?) {
    tv_search_hint.textSize = 12f
    tv_search_hint.text = text
    iv_search_type.visibility = View.GONE
    // The chip background is left unchanged here, unlike bindItem under the AB flag.
    tv_search_hint.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).also {
      context?.let { ctx ->
        it.setMargins(
          ScreenUtils.dpToPx(ctx, 12f).toInt(),
          ScreenUtils.dpToPx(ctx, 8f).toInt(),
          ScreenUtils.dpToPx(ctx, 12f).toInt(),
          ScreenUtils.dpToPx(ctx, 8f).toInt()
        )
      }
    }
  }
}
