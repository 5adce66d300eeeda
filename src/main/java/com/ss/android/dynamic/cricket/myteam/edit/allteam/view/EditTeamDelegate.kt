/*
 * Binder for the header row: it creates a HeaderViewHolder and binds each EditTeamItem to it with
 * the shared presenter.
 */
package com.ss.android.dynamic.cricket.myteam.edit.allteam.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ss.android.dynamic.cricket.myteam.edit.allteam.presenter.AllTeamActions

class EditTeamDelegate(var presenter: AllTeamActions) :
        BaseTeamItemDelegate<Any, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return HeaderViewHolder(inflater, parent)
    }

    /**
     * The casts are unchecked, so only EditTeamItem values may be routed to this binder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        (holder as HeaderViewHolder).bind(presenter, item as EditTeamItem)
    }

}
