/*
 * Holder for the empty-state row. It inflates layout f6 with attachToRoot false, so RecyclerView
 * attaches the view itself.
 */
package com.ss.android.buzz.pushsetting.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R

public class EmptyTipsViewHolder(itemView: View) : BaseViewHolder(itemView) {
  public constructor(inflater: LayoutInflater, parent: ViewGroup) : this(inflater.inflate(R.layout.f6, parent, false))
}
