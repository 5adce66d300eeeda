/*
 * Polls live matches every five seconds on the API dispatcher and publishes those with exactly two
 * teams to matches. Polling runs until the view model is cleared, which cancels the shared job.
 */
package com.ss.android.dynamic.cricket.main.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.MatchModel
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MatchListViewModel : ViewModel() {

    private val repository = MatchRepository

    val matches = MutableLiveData<List<MatchModel.Match>>()

    val job = SupervisorJob()
    private val scope = CoroutineScope(job + ThreadPools.apiDispatcher)

    var autoRefresh: Boolean = true

    private suspend fun refreshMatches(from: String) {
        while (true) {
            // While autoRefresh is false, the loop still wakes every five seconds but skips the
            // fetch.
            if (autoRefresh) {
                // A response whose matches is null posts nothing, so observers keep the previous
                // list.
                repository.fetchLiveMatches(null, from)
                    .matches?.let { list ->
                        matches.postValue(list.filter { it.teams?.size == 2 })
                    }
            }
            delay(5 * 1000)
        }
    }

    /**
     * Each call launches another loop on the same scope, so calling twice polls twice.
     */
    fun autoRefreshMatches(from: String) {
        scope.launch { refreshMatches(from) }
    }

    override fun onCleared() {
        job.cancel()
    }
}
