/*
 * Binds the load-more row of a multitype list: each created LoadMoreViewHolder inflates the row
 * layout and gets the hasMore callback, and binding passes the LoadMoreItem on to the holder.
 */
package com.ss.android.buzz.discover.view

import android.view.LayoutInflater
import android.view.ViewGroup

import app.buzz.share.lite.R

import com.ss.android.buzz.discover.model.LoadMoreItem

import me.drakeet.multitype.ItemViewBinder

class HasMoreViewBinder(
    val hasMore:() -> Unit
) : ItemViewBinder<LoadMoreItem, LoadMoreViewHolder>() {

    override fun onBindViewHolder(vh: LoadMoreViewHolder, model: LoadMoreItem) {
        vh.bind(model)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LoadMoreViewHolder {
        // attachToRoot is false so that the RecyclerView, not the inflater, adds the row to the
        // parent.
        val view = inflater.inflate(R.layout.mz, parent, false)
        return LoadMoreViewHolder(view, hasMore)
    }
}
