/*
 * Renders the header row with one team's avatar and full name, plus a control that sends the user
 * to the edit page through the presenter. bind fills the team views only when a team is present,
 * but always attaches the change listener.
 */
package com.ss.android.dynamic.cricket.myteam.edit.allteam.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.myteam.edit.allteam.presenter.AllTeamActions

import com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.view.TeamColorfulAvatar
import com.ss.android.uilib.base.SSTextView

class HeaderViewHolder(itemView: View) : BaseTeamViewHolder(itemView) {

    constructor(inflater: LayoutInflater, parent: ViewGroup) :
            this(
                    inflater.inflate(R.layout.cricket_myteam_edit_headeritem, parent, false)
            )

    fun bind(presenter: AllTeamActions, item: EditTeamItem) {

        // With a null team the avatar and name are left untouched, so a recycled header keeps
        // whatever it showed before.
        item.team?.let { team ->
            itemView.findViewById<TeamColorfulAvatar>(R.id.cricket_myteam_edit_item_avatar)!!.bindAvatar(
                    team.team.fullName,
                    team.team.avatar
            )

            itemView.findViewById<SSTextView>(R.id.cricket_myteam_edit_item_name)!!.text = team.team.fullName
        }


        itemView.findViewById<View>(R.id.cricket_myteam_edit_favourite_change)!!.setOnClickListener(FavouriteChangeClickListener(presenter))

    }

    class FavouriteChangeClickListener(val presenter: AllTeamActions) : View.OnClickListener {
        override fun onClick(v: View?) {
            presenter.showEditPage()
        }

    }
}
