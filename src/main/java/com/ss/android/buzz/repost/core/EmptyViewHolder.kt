/*
 * Shows a status message for a StatusItem row. The text is picked from the item's code on every
 * bind, and the attach and detach hooks do nothing.
 */
package com.ss.android.buzz.repost.core

import android.view.View
import android.widget.TextView
import app.buzz.share.lite.R
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.repost.model.RepostItem
import kotlinx.android.extensions.LayoutContainer

class EmptyViewHolder(itemView:View):FeedViewHolder<RepostItem.StatusItem>(itemView),LayoutContainer{
    override val containerView: View
        get() = itemView

    override fun bind(data: RepostItem.StatusItem) {
        // Code 0 and code 1 select the two string resources, and any other code clears the tip to
        // an empty string. If the layout has no empty_tips view, nothing is set.
        itemView.findViewById<TextView>(R.id.empty_tips)?.text = when(data.code) {
            0 -> itemView.context.getString(R.string.arg)
            1 -> itemView.context.getString(R.string.arh)
            else -> ""
        }
    }

    override fun onAttach() {
    }

    override fun onDetach() {
    }

}
