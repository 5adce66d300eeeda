/*
 * Holds two LiveData team lists, selectedTeams and availableTeams; both hold null until a value is
 * set.
 */
package com.ss.android.dynamic.cricket.myteam.edit.allteam.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ss.android.dynamic.cricket.myteam.MyTeamModel

class TeamListViewModel : ViewModel() {
    val selectedTeams = MutableLiveData<ArrayList<MyTeamModel>>()
    val availableTeams = MutableLiveData<ArrayList<MyTeamModel>>()
}
