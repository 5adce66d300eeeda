/*
 * Shows CommentListLoadingItem2 rows in a MoreItemHolder. Binding sets nothing, so the row is the
 * layout exactly as inflated, with no click handling and no data taken from the item.
 */
package com.ss.android.buzz.comment.list.view.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ss.android.buzz.comment.list.CommentListLoadingItem2
import com.ss.android.buzz.comment.list.view.holder.MoreItemHolder

class MoreItemBinder :
    me.drakeet.multitype.ItemViewBinder<CommentListLoadingItem2, MoreItemHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        MoreItemHolder(inflater, parent)

    override fun onBindViewHolder(holder: MoreItemHolder, item: CommentListLoadingItem2) {

    }
}
