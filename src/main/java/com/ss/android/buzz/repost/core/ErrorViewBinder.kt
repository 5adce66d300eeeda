/*
 * Binds RepostItem.LoadingItem entries to ErrorViewHolder. It inflates the fv layout without
 * attaching it to the parent, and the holder's bind sets up the retry button and tip.
 */
package com.ss.android.buzz.repost.core

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.repost.model.RepostItem
import me.drakeet.multitype.ItemViewBinder

class ErrorViewBinder : ItemViewBinder<RepostItem.LoadingItem, ErrorViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ErrorViewHolder {
        return ErrorViewHolder(inflater.inflate(R.layout.fv, parent, false))
    }

    override fun onBindViewHolder(holder: ErrorViewHolder, item: RepostItem.LoadingItem) {
        holder.bind(item)
    }
}
