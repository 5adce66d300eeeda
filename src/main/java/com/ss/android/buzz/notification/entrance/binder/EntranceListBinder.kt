package com.ss.android.buzz.notification.entrance.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.notification.entrance.model.EntranceItem
import com.ss.android.dynamic.instantmessage.notification.entrance.HeadViewHolder
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Binds the entrance row: the header's counts become the row's tiles; a tile's tap opens its list
 * and hands its type to updateCount.
 */
class EntranceListBinder(
    private val updateCount: (Int) -> Unit
) : ItemViewBinder<EntranceItem, HeadViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        HeadViewHolder(inflater, parent, updateCount)

    override fun onBindViewHolder(holder: HeadViewHolder, item: EntranceItem) {
        val tiles = holder.itemView.findViewById<RecyclerView>(R.id.head_recycler_view)!!.adapter as MultiTypeAdapter
        tiles.items = item.header.countList
        tiles.notifyDataSetChanged()
    }
}
