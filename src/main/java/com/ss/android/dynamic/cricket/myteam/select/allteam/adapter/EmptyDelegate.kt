/*
 * Binds the empty-state row: it inflates an EmptyViewHolder and, on every bind, sets the row's tip
 * text to one fixed string resource.
 */
package com.ss.android.dynamic.cricket.myteam.select.allteam.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.dynamic.cricket.myteam.select.allteam.presenter.TeamListPresenterContract

class EmptyDelegate(presenter: TeamListPresenterContract) : BaseMyTeamDelegate<Any, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return EmptyViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, baseItem: Any) {
        val viewHolderEmpty = viewHolder as EmptyViewHolder
        // The casts throw ClassCastException unless this binder is mapped to EmptyItem and its own
        // holder.
        baseItem as EmptyItem

        // The !! throws if the inflated layout has no empty_tips TextView.
        viewHolderEmpty.itemView.findViewById<TextView>(R.id.empty_tips)!!.apply {
            text = viewHolderEmpty.itemView.context.getString(R.string.axn)
        }
    }
}
