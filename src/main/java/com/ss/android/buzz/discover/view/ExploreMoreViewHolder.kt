/*
 * Shows the first cell's title of a CellBlock in the exploreMore text view, inflating its own
 * layout from the constructor arguments.
 */
package com.ss.android.buzz.discover.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.buzz.share.lite.R
import com.ss.android.buzz.discover.model.CellBlock
import com.ss.android.buzz.feed.FeedViewHolder

class ExploreMoreViewHolder(
    private val inflater: LayoutInflater,
    parent: ViewGroup
) : FeedViewHolder<CellBlock>(inflater.inflate(R.layout.my, parent, false)) {

    override fun bind(data: CellBlock) {
        // A null cellData leaves the text untouched, so a recycled row keeps its previous item's
        // title.
        if (data.cellData != null ) {
            itemView.findViewById<TextView>(R.id.exploreMore)!!.apply {
                text = data.cellData[0].title
            }
        }
    }
}
