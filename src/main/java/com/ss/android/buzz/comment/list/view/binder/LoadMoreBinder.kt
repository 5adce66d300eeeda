/*
 * Binds the loading row, and every bind calls loadMore. A load is therefore requested each time
 * the row is bound, including rebinds of the same row.
 */
package com.ss.android.buzz.comment.list.view.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ss.android.buzz.comment.list.CommentListLoadingItem

class LoadMoreBinder(private val loadMore: () -> Unit) :
    me.drakeet.multitype.ItemViewBinder<CommentListLoadingItem, LoadMoreViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        LoadMoreViewHolder(inflater, parent)

    override fun onBindViewHolder(holder: LoadMoreViewHolder, item: CommentListLoadingItem) {
        loadMore()
    }
}
