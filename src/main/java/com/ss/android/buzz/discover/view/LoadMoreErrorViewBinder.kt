/*
 * Builds the load-more error row for EndItem entries. It passes the hasMore callback through to
 * each new holder so the retry button can call it, and binding just forwards to the holder.
 */
package com.ss.android.buzz.discover.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.discover.model.EndItem
import me.drakeet.multitype.ItemViewBinder

class LoadMoreErrorViewBinder(
    private val hasMore: () -> Unit
) : ItemViewBinder<EndItem, LoadMoreErrorViewHolder>() {
    override fun onBindViewHolder(vh: LoadMoreErrorViewHolder, model: EndItem) {
        vh.bind(model)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LoadMoreErrorViewHolder {
        val view = inflater.inflate(R.layout.n0, parent, false)
        return LoadMoreErrorViewHolder(view, hasMore)
    }
}
