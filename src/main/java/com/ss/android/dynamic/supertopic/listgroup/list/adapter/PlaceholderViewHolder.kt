/*
 * Holder for placeholder rows. It inflates its layout with the parent's params and leaves
 * attaching the view to RecyclerView.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.buzz.share.lite.R

class PlaceholderViewHolder(itemView: View) : BaseViewHolder(itemView) {
  constructor(inflater: LayoutInflater, parent: ViewGroup) : this(
      inflater.inflate(R.layout.ql, parent, false)
  )
}
