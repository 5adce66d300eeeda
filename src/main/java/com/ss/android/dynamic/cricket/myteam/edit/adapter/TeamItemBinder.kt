/*
 * Binds each team model into a grid cell: the avatar and full name come from the team, and the
 * check mark shows only for the favourite. The holder inflates the cell, and each bind attaches a
 * click listener that works on the shared presenter.
 */
package com.ss.android.dynamic.cricket.myteam.edit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.view.TeamColorfulAvatar
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.myteam.edit.presenter.FavouriteTeamPresenter
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView

class TeamItemBinder(val presenter: FavouriteTeamPresenter) :
  BaseItemBinder<TeamItem, TeamItemViewHolder>() {
  override fun onBindViewHolder(holder: TeamItemViewHolder, item: TeamItem) {
    item.teamModel.run {
      holder.itemView.findViewById<TeamColorfulAvatar>(R.id.cricket_myteam_grid_item_avatar)!!.bindAvatar(
          team.fullName, team.avatar)
      holder.itemView.findViewById<SSTextView>(R.id.cricket_myteam_grid_item_name)!!
          .text = this.team.fullName
      // A recycled cell may have shown the mark for another team, so both states are set on every
      // bind.
      holder.itemView.findViewById<SSImageView>(R.id.cricket_myteam_grid_item_check)!!
          .visibility = if (this.favourite) View.VISIBLE else View.GONE
      holder.itemView.setOnClickListener(TeamItemViewHolder.ItemClickListener(holder, presenter))
    }
  }

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TeamItemViewHolder {
    return TeamItemViewHolder(inflater, parent)
  }

}
