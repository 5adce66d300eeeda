/*
 * Binds the load-more footer item; the holder inflates its own layout, and binding sets nothing
 * from the item.
 */
package com.ss.android.buzz.repost.metion.model

import android.view.LayoutInflater
import android.view.ViewGroup
import me.drakeet.multitype.ItemViewBinder

class MentionFooterBinder() : ItemViewBinder<MentionItem.LoadMoreItem, MentionFooterHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MentionFooterHolder {
        return MentionFooterHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: MentionFooterHolder, item: MentionItem.LoadMoreItem) {
    }

}
