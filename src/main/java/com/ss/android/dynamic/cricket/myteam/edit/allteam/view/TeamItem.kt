/*
 * List entry wrapping one team model, which the row edits in place.
 */
package com.ss.android.dynamic.cricket.myteam.edit.allteam.view

import com.ss.android.dynamic.cricket.myteam.MyTeamModel

class TeamItem(teamModel: MyTeamModel) : TeamListItem() {
    var team: MyTeamModel = teamModel
}
