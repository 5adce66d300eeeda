/*
 * Binds the CommentListWriteItem row to a FirstItemHolder and turns a tap anywhere on the row into
 * a call to clickItem. The item's data is never read.
 */
package com.ss.android.buzz.comment.list.view.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.android.buzz.comment.list.CommentListWriteItem
import com.ss.android.buzz.comment.list.view.holder.FirstItemHolder

class FirstItemBinder(
    private val clickItem: () -> Unit
) : me.drakeet.multitype.ItemViewBinder<CommentListWriteItem, FirstItemHolder>() {
    class FirstItemClickListener(private val binder: FirstItemBinder) : View.OnClickListener {
        override fun onClick(v: View?) {
            binder.clickItem()
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        FirstItemHolder(inflater, parent)

    override fun onBindViewHolder(holder: FirstItemHolder, item: CommentListWriteItem) {
        val listener =
            FirstItemClickListener(this)
        // Set on every bind, replacing the listener a recycled holder carried, so taps reach this
        // binder's clickItem.
        holder.itemView.setOnClickListener(listener)
    }
}
