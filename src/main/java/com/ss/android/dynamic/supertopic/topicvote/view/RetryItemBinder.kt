/*
 * Inflates the retry row for ErrorItem entries and hands the retry callback to each new
 * RetryViewHolder, which binding then fills from the item.
 */
package com.ss.android.dynamic.supertopic.topicvote.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import me.drakeet.multitype.ItemViewBinder

class RetryItemBinder(private val retry: () -> Unit) : ItemViewBinder<ErrorItem, RetryViewHolder>() {
    override fun onBindViewHolder(holder: RetryViewHolder, item: ErrorItem) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RetryViewHolder {
        return RetryViewHolder(inflater.inflate(R.layout.tk, parent, false), retry)
    }
}
