/*
 * Binds DividerItem rows to PlaceholderViewHolder, which inflates a fixed layout. Binding sets
 * nothing, so the row shows only what that layout contains.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ss.android.dynamic.supertopic.listgroup.list.presenter.GroupListPresenter

class PlaceholderDelegate(
    presenter: GroupListPresenter
) : GroupListItemBinder<DividerItem, PlaceholderViewHolder>() {
  override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): PlaceholderViewHolder {
    return PlaceholderViewHolder(inflater, parent)
  }

  override fun bindViewHolder(holder: PlaceholderViewHolder, item: DividerItem) {
  }
}
