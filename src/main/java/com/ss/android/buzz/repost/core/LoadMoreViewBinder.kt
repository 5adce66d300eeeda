/*
 * Binds RepostItem.LoadMoreItem entries to LoadMoreViewHolder, inflating the hy layout without
 * attaching it. Binding the holder is what starts the spinner and requests the next page.
 */
package com.ss.android.buzz.repost.core

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.repost.model.RepostItem
import me.drakeet.multitype.ItemViewBinder

class LoadMoreViewBinder : ItemViewBinder<RepostItem.LoadMoreItem, LoadMoreViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LoadMoreViewHolder {
        return LoadMoreViewHolder(inflater.inflate(R.layout.hy, parent, false))
    }

    override fun onBindViewHolder(holder: LoadMoreViewHolder, item: RepostItem.LoadMoreItem) {
        holder.bind(item)
    }
}
