/*
 * Renders a list row whose empty_tips text view gets a fixed string resource; creation inflates an
 * EmptyViewHolder and binding fills in the text.
 */
package com.ss.android.buzz.subscribelist.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.subscribelist.host.SubscribeItemHost

class EmptyStateDelegate(
    presenter: SubscribeItemHost
) : SubscribeBaseViewBinder<Any, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return EmptyViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, baseItem: Any) {
        // Both casts throw ClassCastException unless the adapter sends only SubscribeLoadingState
        // items and EmptyViewHolder holders to this delegate.
        baseItem as SubscribeLoadingState
        viewHolder as EmptyViewHolder

        val emptyView = viewHolder.itemView.findViewById<TextView>(R.id.empty_tips)!!
        emptyView.text = viewHolder.itemView.context.getString(R.string.axn)
    }
}
