/*
 * Binds the tips row for a MoreItem by creating MyGroupsTipsViewHolder.
 */
package com.ss.android.dynamic.supertopic.listgroup.mygroups.viewholder

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.GroupListItemBinder
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.MoreItem
import com.ss.android.uilib.base.SSTextView

class MyGroupsTipsDelegate : GroupListItemBinder<Any, RecyclerView.ViewHolder>() {

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        return MyGroupsTipsViewHolder(inflater, parent)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: Any?) {
        holder as MyGroupsTipsViewHolder
        item as MoreItem
        // Gravity and text are set on every bind from R.string.akb, ignoring the item's contents.
        // A recycled holder therefore always shows the same centered text, and the view is looked
        // up separately for each assignment.
        holder.itemView.findViewById<SSTextView>(R.id.my_groups_tips)!!.gravity = Gravity.CENTER
        holder.itemView.findViewById<SSTextView>(R.id.my_groups_tips)!!.text = holder.itemView.context.getString(R.string.akb)
    }
}
