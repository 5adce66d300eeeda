/*
 * Binder for ordinary team rows: it creates a TeamItemViewHolder and binds each TeamItem to it
 * with the shared presenter.
 */
package com.ss.android.dynamic.cricket.myteam.edit.allteam.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ss.android.dynamic.cricket.myteam.edit.allteam.presenter.AllTeamActions

class TeamItemDelegate(var presenter: AllTeamActions) :
        BaseTeamItemDelegate<Any, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return TeamItemViewHolder(inflater, parent)
    }

    /**
     * The casts are unchecked, so the adapter must send only TeamItem values to this binder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        (holder as TeamItemViewHolder).bind(presenter, item as TeamItem)
    }

}
