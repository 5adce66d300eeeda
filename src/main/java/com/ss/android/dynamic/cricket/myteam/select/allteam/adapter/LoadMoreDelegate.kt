/*
 * Binds the footer row that pages in more teams: showing the footer is itself the trigger, since
 * each bind asks the presenter to load teams.
 */
package com.ss.android.dynamic.cricket.myteam.select.allteam.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.dynamic.cricket.myteam.select.allteam.presenter.TeamListPresenterContract

class LoadMoreDelegate(
    var presenter: TeamListPresenterContract
) : BaseMyTeamDelegate<Any, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return LoadMoreViewHolder(inflater, parent)
    }

    /**
     * A bind can run more than once for the same footer, and each run calls loadTeams() again; the
     * casts throw if this binder is mapped to any other item or holder type.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, baseItem: Any) {
        viewHolder as LoadMoreViewHolder
        baseItem as LoadMoreItem
        val itemModel = presenter

        // binding the load-more footer triggers loading the next page
        itemModel.loadTeams()
    }
}
