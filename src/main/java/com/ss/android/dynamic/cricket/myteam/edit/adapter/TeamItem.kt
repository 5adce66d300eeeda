/*
 * Grid list entry that wraps one team model, which can be reassigned.
 */
package com.ss.android.dynamic.cricket.myteam.edit.adapter

import com.ss.android.dynamic.cricket.myteam.MyTeamModel

class TeamItem(var teamModel: MyTeamModel) : ListItem()
