/*
 * Binds the RetryItem row with a loading holder. Each bind calls presenter.onResume(), which in
 * TopicListPresenter asks the view model to refresh the page, so the row becoming bound starts a
 * load.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.dynamic.supertopic.listgroup.list.presenter.GroupListPresenter

class FooterItemBinder(var presenter: GroupListPresenter) : GroupListItemBinder<Any, RecyclerView.ViewHolder>() {

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, item: Any) {
        // These casts do nothing except throw if the holder or item has the wrong type.
        val retryViewHolder = viewHolder as LoadingViewHolder2
        val model = item as RetryItem
        // Runs on every bind, including when a recycled holder rebinds this row, so each bind
        // starts another refresh.
        presenter.onResume()
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        LoadingViewHolder2(inflater, parent)

}
