/*
 * Tells the diff how to match rows of a team list: two TeamItem rows match by team.team.teamId,
 * and any other pair matches by equals. areContentsTheSame is always true, so a matched row is
 * never rebound by the diff. A change to its picked state must be sent through notifyItemChanged
 * instead, as PickedTeamObserver does.
 */
package com.ss.android.dynamic.cricket.myteam.select.allteam.presenter

import com.ss.android.dynamic.cricket.myteam.select.allteam.adapter.MyTeamItem
import com.ss.android.dynamic.cricket.myteam.select.allteam.adapter.TeamItem
import com.ss.android.utils.ui.GenericDiffCallback

class TeamDiffCallback : GenericDiffCallback<MyTeamItem>() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        return if (oldItem is TeamItem && newItem is TeamItem) {
            oldItem.team.team.teamId == newItem.team.team.teamId
        } else {
            oldItems[oldItemPosition] == newItems[newItemPosition]
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = true
}
