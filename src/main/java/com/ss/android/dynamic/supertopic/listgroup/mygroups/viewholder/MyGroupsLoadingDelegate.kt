/*
 * Binds loading rows by creating MyGroupsLoadingViewHolder. Binding only casts the holder to
 * MyGroupsLoadingViewHolder and the item to HeaderItem, so any other item throws
 * ClassCastException and nothing on the view changes.
 */
package com.ss.android.dynamic.supertopic.listgroup.mygroups.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.GroupListItemBinder
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.HeaderItem

class MyGroupsLoadingDelegate : GroupListItemBinder<Any, RecyclerView.ViewHolder>() {

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: Any?) {
        holder as MyGroupsLoadingViewHolder
        item as HeaderItem
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        return MyGroupsLoadingViewHolder(inflater, parent)
    }
}
