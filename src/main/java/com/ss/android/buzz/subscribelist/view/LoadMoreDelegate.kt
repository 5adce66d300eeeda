/*
 * Binds the load-more row, and binding is what starts the next load, since onBindViewHolder calls
 * the host's refresh each time the row is bound.
 */
package com.ss.android.buzz.subscribelist.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.buzz.subscribelist.host.SubscribeItemHost

class LoadMoreDelegate(
    private val presenter: SubscribeItemHost
) : SubscribeBaseViewBinder<Any, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return LoadMoreViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, baseItem: Any) {
        // Casts fail with ClassCastException unless the item is a SubscribeRetryState.
        baseItem as SubscribeRetryState
        viewHolder as LoadMoreViewHolder
        presenter.refresh()
    }
}
