/*
 * Converts one CricketMyTeamDataModel into the rows of the team-picking list. It emits a TeamItem
 * per team, then at most one footer row (error, load-more or empty), then a closing SpacerItem.
 * Teams already in the view model's selection come out marked as picked.
 */
package com.ss.android.dynamic.cricket.myteam.select.allteam.respository

import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.BuzzTeamModel
import com.ss.android.dynamic.cricket.myteam.MyTeamModel
import com.ss.android.dynamic.cricket.myteam.select.allteam.adapter.EmptyItem
import com.ss.android.dynamic.cricket.myteam.select.allteam.adapter.ErrorItem
import com.ss.android.dynamic.cricket.myteam.select.allteam.adapter.LoadMoreItem
import com.ss.android.dynamic.cricket.myteam.select.allteam.adapter.MyTeamItem
import com.ss.android.dynamic.cricket.myteam.select.allteam.adapter.SpacerItem
import com.ss.android.dynamic.cricket.myteam.select.allteam.adapter.TeamItem
import com.ss.android.dynamic.cricket.myteam.select.allteam.viewmodel.AllTeamViewModel
import com.ss.android.dynamic.cricket.myteam.select.allteam.model.CricketMyTeamDataModel

object TeamListMapper {
    fun buildListItems(teamData: CricketMyTeamDataModel?, viewModel: AllTeamViewModel?): MutableList<MyTeamItem> {
        val result = mutableListOf<MyTeamItem>()
        // With no data at all, the list is a lone EmptyItem and has no trailing SpacerItem.
        if (teamData == null) {
            result.add(EmptyItem())
            return result
        }
        val teamList: List<BuzzTeamModel>? = teamData.data
        teamList?.forEach {
            val teamModel = MyTeamModel(it)
            val selection = viewModel?.selectedTeams
            // The match uses the selection's contains, so MyTeamModel equality decides which rows
            // start picked; a null view model or selection picks none.
            if (selection?.contains(teamModel) == true) {
                teamModel.picked = true
            }
            result.add(TeamItem(teamModel))
        }

        val exception = teamData.exception
        // An error outranks hasMore, and EmptyItem appears only when no team was added. For
        // example, zero teams, hasMore false and no exception give EmptyItem then SpacerItem.
        if (exception != null) {
            result.add(ErrorItem(exception))
        } else if (teamData.hasMore == true) {
            result.add(LoadMoreItem())
        } else if (result.isEmpty()) {
            result.add(EmptyItem())
        }

        result.add(SpacerItem())
        return result
    }
}
