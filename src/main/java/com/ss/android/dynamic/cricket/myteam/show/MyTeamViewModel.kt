package com.ss.android.dynamic.cricket.myteam.show

import androidx.lifecycle.p
import androidx.lifecycle.w
import com.ss.android.dynamic.cricket.myteam.MyTeamModel
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.ag
import kotlinx.coroutines.bn
import kotlinx.coroutines.e

class MyTeamViewModel : w() {
    val repository = MyTeamRepository
    val selectedTeam = p<MyTeamModel>()
    val teams = p<List<MyTeamModel>>()

    val job = bn.a(null)
    /**
     * Every load below runs in scope, which combines job with ThreadPools.ApiDispatcher.
     */
    val scope = ag.a(job + ThreadPools.ApiDispatcher)

    override fun onCleared() {
        super.onCleared()
        job.l()
    }
    fun loadTeam(teamId: String) {
        e.b(scope, null, null) {
            // fetchTeamDetail catches every exception and returns TeamDetailResponse(null), so
            // teams is only touched when a team comes back.
            val detailResponse = repository.fetchTeamDetail(teamId)
            detailResponse.team?.let {
                teams.a(listOf(MyTeamModel(it)))
            }
        }
    }

    fun loadTeamList() {
        e.b(scope, null, null) {
            // fetchFollowList catches its own exceptions, so this call does not fail on network or
            // server errors.
            teams.a(repository.getFollowTeams())
        }
    }
}
