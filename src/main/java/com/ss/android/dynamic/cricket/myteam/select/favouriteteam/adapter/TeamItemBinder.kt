/*
 * Binds each TeamItem to a grid cell showing the team's avatar, full name and a check mark, and
 * makes a tap move the single favourite mark. The state lives in the presenter: its items list,
 * its selectedIndex and its helper adapter.
 */
package com.ss.android.dynamic.cricket.myteam.select.favouriteteam.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.view.TeamColorfulAvatar
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.myteam.select.favouriteteam.presenter.FavouriteTeamPresenter
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView

class TeamItemBinder(var presenter: FavouriteTeamPresenter) :
    BaseItemBinder<TeamItem, TeamViewHolder>(){

    /**
     * Inside with(presenter), items, selectedIndex and helper refer to the presenter's members.
     * The check mark shows only when the team is marked favourite.
     */
    override fun onBindViewHolder(viewHolder: TeamViewHolder, item: TeamItem) {
        with(presenter){
            val mTeam = item.team
            viewHolder.itemView
                .findViewById<TeamColorfulAvatar>(R.id.cricket_myteam_grid_item_avatar)!!
                .bindAvatar(mTeam.team.fullName, mTeam.team.avatar)
            viewHolder.itemView.findViewById<SSTextView>(R.id.cricket_myteam_grid_item_name)!!.text =
                mTeam.team.fullName
            viewHolder.itemView.findViewById<SSImageView>(R.id.cricket_myteam_grid_item_check)!!.visibility =
                if(mTeam.favourite) View.VISIBLE else View.GONE
            // Move the favourite mark from the previously selected team to the clicked one
            viewHolder.itemView.setOnClickListener {
                // The position is read when the click happens, not when the cell is bound, so it
                // stays correct after rows move. getOrNull returns null for any index outside
                // items, so an out-of-range selectedIndex clears nothing.
                val lastSelectedIndex = selectedIndex
                val index = viewHolder.adapterPosition
                val lastSelectedTeam = items.getOrNull(lastSelectedIndex)
                lastSelectedTeam?.team?.favourite = false
                selectedIndex = index
                val clickTeam = items.getOrNull(index)
                clickTeam?.team?.favourite = true
                // Clicking the already selected team notifies its row only once. For example,
                // moving the mark from 2 to 5 rebinds rows 2 and 5, so both check marks update.
                if (lastSelectedIndex != index) {
                    helper.notifyItemChanged(lastSelectedIndex)
                }
                helper.notifyItemChanged(index)
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TeamViewHolder =
        TeamViewHolder(inflater, parent)
}
