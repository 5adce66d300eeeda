/*
 * Binds HeaderItem rows to LoadingViewHolder, which shows an inflated layout. Binding paints the
 * row white and sets its bottom margin to 44 dp converted to pixels.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ss.android.dynamic.supertopic.listgroup.list.presenter.GroupListPresenter
import com.ss.android.uilib.blur.ScreenUtils

class LoadingDelegate(private val presenter: GroupListPresenter) : GroupListItemBinder<HeaderItem, LoadingViewHolder>() {

  override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): LoadingViewHolder {
    return LoadingViewHolder(inflater, parent)
  }

  override fun bindViewHolder(holder: LoadingViewHolder, item: HeaderItem) {
    holder.itemView.setBackgroundColor(Color.WHITE)
    (holder.itemView.layoutParams as RecyclerView.LayoutParams).apply {
      // The cast relies on the view holding RecyclerView.LayoutParams, which the RecyclerView
      // parent gives it. Changing the margin in place edits the params object the view already
      // holds.
      bottomMargin = ScreenUtils.dpToPx(holder.itemView.context, 44).toInt()
    }
  }
}
