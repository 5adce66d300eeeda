/*
 * List item wrapping one team's MyTeamModel, whose picked flag TeamDelegate flips on tap.
 */
package com.ss.android.dynamic.cricket.myteam.select.allteam.adapter

import com.ss.android.dynamic.cricket.myteam.MyTeamModel

class TeamItem(var team: MyTeamModel) : MyTeamItem()
