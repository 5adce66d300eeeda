/*
 * Binds the row shown when the list has nothing else to show. It inflates an EmptyViewHolder and
 * sets its tip text.
 */
package com.ss.android.buzz.notificationinteract.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.notificationinteract.presenter.UsersPresenter
import com.ss.android.uilib.base.SSTextView

class EmptyItemDelegate(
    presenter: UsersPresenter
) : InteractItemBinder<Any, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EmptyViewHolder {
        return EmptyViewHolder(inflater, parent)
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, item: Any) {
        val holder = viewHolder as EmptyViewHolder
        // The item must be an InteractCommentBinder, which buildItems adds for a null or empty
        // result. Any other item makes this cast throw.
        val _item = item as InteractCommentBinder
        holder.itemView.findViewById<SSTextView>(R.id.empty_tips)!!.text =
            holder.itemView.context.getString(R.string.am6)
    }
}
