/*
 * Runs repository fetches on the API dispatcher and hands the resulting rows to a listener on the
 * main dispatcher. The loading flag admits one fetch at a time; calls made while one runs are
 * dropped, not queued. fetch starts from the first page, while fetchMore continues from the
 * repository's cursor.
 */
package com.ss.android.dynamic.cricket.myteam.select.allteam.respository

import com.ss.android.dynamic.cricket.myteam.select.allteam.adapter.MyTeamItem
import com.ss.android.dynamic.cricket.myteam.select.allteam.viewmodel.AllTeamViewModel
import com.ss.android.network.threadpool.ThreadPools
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TeamListStore {
    val job = SupervisorJob()
    val scope = CoroutineScope(job + ThreadPools.apiDispatcher)
    val loading: AtomicBoolean = AtomicBoolean(false)
    var repository = TeamListRepository()

    var selection: AllTeamViewModel? = null
    var seriesLevel: String? = null

    fun fetchMore(listener: (List<MyTeamItem>) -> Unit) {
        if (loading.compareAndSet(false, true)) {
            scope.launch { refresh(listener) }
        }
    }

    fun fetch(listener: (List<MyTeamItem>) -> Unit) {
        if (loading.compareAndSet(false, true)) {
            // Cleared only after winning the flag, so a running fetchMore never has its history
            // wiped.
            repository.lastResult = null
            scope.launch { refresh(listener) }
        }
    }

    suspend fun refresh(onRefreshPage: (List<MyTeamItem>) -> Unit) {
        val data = repository.fetchTeamList(seriesLevel, selection)
        withContext(ThreadPools.fastMainDispatcher) {
            onRefreshPage(data)
            // Reset after the listener runs, so a fetch triggered from inside the listener is
            // ignored.
            loading.set(false)
        }
    }

}
