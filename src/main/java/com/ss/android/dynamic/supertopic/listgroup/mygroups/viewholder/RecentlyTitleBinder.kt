/*
 * Binds EmptyItem entries as a static header: each bind sets recently_title and recently_tips from
 * two string resources, ignoring the item, and the holder inflates its own layout.
 */
package com.ss.android.dynamic.supertopic.listgroup.mygroups.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.EmptyItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.GroupListItemBinder
import com.ss.android.uilib.base.SSTextView

class RecentlyTitleBinder : GroupListItemBinder<EmptyItem, RecentlyTitleViewHolder>() {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecentlyTitleViewHolder {
        return RecentlyTitleViewHolder(inflater, parent)
    }

    /**
     * Both texts are rewritten on every bind, and a missing view id throws through !!.
     */
    override fun bindViewHolder(holder: RecentlyTitleViewHolder, item: EmptyItem) {
        with(holder.itemView) {
            (findViewById<SSTextView>(R.id.recently_title)!!).text = context.getString(R.string.ake)
            (findViewById<SSTextView>(R.id.recently_tips)!!).text = context.getString(R.string.akd)
        }
    }
}
