/*
 * Binds ErrorItem entries as a view-more row. The binder passes the viewMore and isRefreshing
 * callbacks into each holder, and ViewMoreClickListener reads them from there when clicked.
 */
package com.ss.android.dynamic.supertopic.listgroup.mygroups.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.ErrorItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.GroupListItemBinder
import com.ss.android.uilib.base.CircularProgressView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView

class ViewMoreBinder(private val viewMore: () -> Unit, private val isRefreshing: () -> Boolean) :
    GroupListItemBinder<ErrorItem, ViewMoreViewHolder>() {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewMoreViewHolder {
        return ViewMoreViewHolder(inflater, parent, viewMore, isRefreshing)
    }

    /**
     * Each bind restores the idle look (icon shown, spinner hidden, idle title), undoing the
     * loading state the click listener switches to, and attaches a fresh listener.
     */
    override fun bindViewHolder(holder: ViewMoreViewHolder, item: ErrorItem) {
        with(holder.itemView) {
            (findViewById<SSImageView>(R.id.view_more_icon)!!).visibility = View.VISIBLE
            (findViewById<CircularProgressView>(R.id.view_more_loading)!!).visibility = View.GONE
            (findViewById<SSTextView>(R.id.view_more_title)!!).text = context.getString(R.string.vu)

            setOnClickListener(ViewMoreClickListener(holder))
        }
    }
}
