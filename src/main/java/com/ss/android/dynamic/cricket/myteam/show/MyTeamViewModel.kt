/*
 * Loads team data through MyTeamRepository on the API dispatcher and publishes it as LiveData.
 * postValue is used because results arrive off the main thread. All loads share one Job, which
 * onCleared cancels.
 */
package com.ss.android.dynamic.cricket.myteam.show

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ss.android.dynamic.cricket.myteam.MyTeamModel
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class MyTeamViewModel : ViewModel() {
    val repository = MyTeamRepository
    /**
     * Not written by any method in this class.
     */
    val selectedTeam = MutableLiveData<MyTeamModel>()
    val teams = MutableLiveData<List<MyTeamModel>>()

    val job = Job()
    val scope = CoroutineScope(job + ThreadPools.apiDispatcher)

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
    fun loadTeam(teamId: String) {
        scope.launch {
            val detailResponse = repository.fetchTeamDetail(teamId)
            // A failed or empty detail load leaves teams unchanged. On success the list is
            // replaced by this single team.
            detailResponse.team?.let {
                teams.postValue(listOf(MyTeamModel(it)))
            }
        }
    }

    fun loadTeamList() {
        scope.launch {
            // getFollowTeams catches its own exceptions and gives null when the load fails, so
            // teams is only touched when the list comes back.
            repository.getFollowTeams()?.let { teams.postValue(it) }
        }
    }
}
