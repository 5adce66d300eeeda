/*
 * Holder for a divider row whose view is built in code rather than inflated. The row spans the
 * parent's full width and is a fixed 60dp tall, filled with the f_ colour.
 */
package com.ss.android.buzz.pushsetting.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.uilib.blur.ScreenUtils

public class DividerViewHolder(itemView: View) : BaseViewHolder(itemView) {
  public constructor(inflater: LayoutInflater, parent: ViewGroup) : this(createDividerView(parent))
}

private fun createDividerView(parent: ViewGroup): View {
  val dividerView = View(parent.context).apply {
    // The 60dp height is converted by ScreenUtils.dpToPx for the parent's context, and toInt then
    // truncates it to whole pixels. RecyclerView.LayoutParams is used because the view is placed
    // straight into the list.
    layoutParams = RecyclerView.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ScreenUtils.dpToPx(
        parent.context,
        60
      ).toInt()
    )
    setBackgroundColor(
      ContextCompat.getColor(context, R.color.f_)
    )
  }
  return dividerView
}
