/*
 * Binds divider rows by creating MyGroupsDividerViewHolder. At bind time it only casts the holder
 * and the item, and sets nothing on the view.
 */
package com.ss.android.dynamic.supertopic.listgroup.mygroups.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.GroupListItemBinder
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.PlaceholderItem

class MyGroupsDividerDelegate : GroupListItemBinder<Any, RecyclerView.ViewHolder>() {

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: Any?) {
        // These casts throw ClassCastException for any other holder or item type, so this binder
        // may only receive PlaceholderItem rows.
        holder as MyGroupsDividerViewHolder
        item as PlaceholderItem
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        return MyGroupsDividerViewHolder(inflater, parent)
    }
}
