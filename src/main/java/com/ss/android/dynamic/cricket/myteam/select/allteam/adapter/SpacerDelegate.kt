/*
 * Binds a blank spacer row: it creates a SpacerViewHolder, and its bind only checks the types by
 * casting and draws nothing.
 */
package com.ss.android.dynamic.cricket.myteam.select.allteam.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.dynamic.cricket.myteam.select.allteam.presenter.TeamListPresenterContract

class SpacerDelegate(
    var presenter: TeamListPresenterContract
) : BaseMyTeamDelegate<Any, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return SpacerViewHolder(inflater, parent)
    }

    /**
     * The casts throw ClassCastException if this binder is mapped to another item or holder type;
     * there is no state to bind.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, baseItem: Any) {
        viewHolder as SpacerViewHolder
        baseItem as SpacerItem
    }
}
