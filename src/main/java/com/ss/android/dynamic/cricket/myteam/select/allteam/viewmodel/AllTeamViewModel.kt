/*
 * Holds selection state shared by every presenter of one activity: the last toggled team, the
 * ordered list of selected teams and the confirm flag.
 */
package com.ss.android.dynamic.cricket.myteam.select.allteam.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ss.android.dynamic.cricket.myteam.MyTeamModel

class AllTeamViewModel : ViewModel() {
    val toggledTeam = MutableLiveData<MyTeamModel>()
    val selectedTeams = ArrayList<MyTeamModel>()
    val confirmEnabled = MutableLiveData<Boolean>()
    var seeded = false
}
