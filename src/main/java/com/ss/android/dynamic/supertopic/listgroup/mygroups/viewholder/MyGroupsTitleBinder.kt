/*
 * Binds LoadingItem entries as a fixed title row. The holder is created from its own layout, and
 * every bind writes the same string resource into my_groups_title, so the item's contents are
 * never read.
 */
package com.ss.android.dynamic.supertopic.listgroup.mygroups.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.GroupListItemBinder
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.LoadingItem
import com.ss.android.uilib.base.SSTextView

class MyGroupsTitleBinder : GroupListItemBinder<LoadingItem, MyGroupsTitleViewHolder>() {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): MyGroupsTitleViewHolder {
        return MyGroupsTitleViewHolder(inflater, parent)
    }

    override fun bindViewHolder(holder: MyGroupsTitleViewHolder, item: LoadingItem) {
        // findViewById with !! throws if the inflated layout has no my_groups_title view.
        with(holder.itemView) {
            (findViewById<SSTextView>(R.id.my_groups_title)!!).text = context.getString(R.string.akc)
        }
    }
}
