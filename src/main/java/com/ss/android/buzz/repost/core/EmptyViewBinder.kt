/*
 * Binds RepostItem.StatusItem entries in a multitype list to EmptyViewHolder. It inflates the hw
 * layout without attaching it to the parent and hands each item to the holder's bind.
 */
package com.ss.android.buzz.repost.core

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.repost.model.RepostItem
import me.drakeet.multitype.ItemViewBinder

class EmptyViewBinder: ItemViewBinder<RepostItem.StatusItem, EmptyViewHolder>(){
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EmptyViewHolder {
        return EmptyViewHolder(
            inflater.inflate(R.layout.hw, parent, false))
    }

    override fun onBindViewHolder(holder: EmptyViewHolder, item: RepostItem.StatusItem) {
        holder.bind(item)
    }
}
