/*
 * One grid row that wraps a MyTeamModel, whose favourite flag the binder toggles.
 */
package com.ss.android.dynamic.cricket.myteam.select.favouriteteam.adapter

import com.ss.android.dynamic.cricket.myteam.MyTeamModel

class TeamItem(
    var team : MyTeamModel
) : ListItem()
