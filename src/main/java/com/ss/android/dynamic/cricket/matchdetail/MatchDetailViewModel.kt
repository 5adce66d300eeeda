/*
 * Loads a cricket match's detail and its talks through a TalkLoader and publishes them as
 * LiveData. talksLiveData receives each loaded page wrapped as ChatItems, and detailLiveData
 * receives every detail result. If the loader has no live id, the first detail result whose first
 * match carries one stores it, tells the LiveIdListener and reloads talks. startPolling runs a
 * loop on a cancellable scope that reloads talks on an interval, and stopPolling or onCleared
 * cancels it. After that, startPolling builds a fresh job and scope.
 */
package com.ss.android.dynamic.cricket.matchdetail

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.dynamic.chatroom.cricket.ChatItem
import com.ss.android.dynamic.chatroom.cricket.ChatRoomAttachData
import com.ss.android.dynamic.chatroom.cricket.Talk
import com.ss.android.dynamic.chatroom.manager.TalkListener
import com.ss.android.dynamic.cricket.matchdetail.liveroom.talks.TalkLoadListener
import com.ss.android.dynamic.cricket.matchdetail.liveroom.talks.TalkLoader
import com.ss.android.dynamic.cricket.matchdetail.model.MatchInfo
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MatchDetailViewModel(matchId: String, liveId: String, val listener: LiveIdListener?) : ViewModel() {

    /**
     * Replaced together with scope in startPolling, because coroutines launched on a cancelled Job
     * are cancelled at once; loadTalks launches on whichever scope is current.
     */
    private var job = Job()
    var scope = CoroutineScope(job + ThreadPools.apiDispatcher)

    val talksLiveData = MutableLiveData<ChatRoomAttachData>()
    val detailLiveData = MutableLiveData<MatchInfo>()
    /**
     * Set on the first loop pass and never cleared, so after a stop and restart the loop no longer
     * loads unconditionally and reloads only for status 3.
     */
    private var started = false

    /**
     * Refreshed from the cricket config on each startPolling: a config without an interval gives
     * 3000, and no config keeps the last value.
     */
    private var updateIntervalMs = 3000L
    /**
     * Starts as true so the first startPolling runs; while a loop is running, further calls return
     * at once, so each start runs only one loop.
     */
    private var paused = true

    val liveRoom = TalkLoader(matchId, liveId)

    init {
        liveRoom.talkAdapter = object : TalkListener {
            override fun onTalksLoaded(type: Int, result: List<Talk>, lastTalkId: Int?) {
                // Each Talk becomes one ChatItem; postValue lets this callback arrive off the main
                // thread.
                val list = mutableListOf<ChatItem>()

                result.forEach {
                    list.add(ChatItem(it))
                }
                talksLiveData.postValue(ChatRoomAttachData(list, type, lastTalkId))
            }

            override fun onRefreshIntervalChanged(intervalMs: Long) {
            }
        }

        liveRoom.listener = object : TalkLoadListener {
            override fun onMatchDetail(result: MatchInfo?) {
                // This checks liveRoom.liveId, so only the first detail result with a match id
                // sets it, notifies and reloads.
                if (TextUtils.isEmpty(liveRoom.liveId)) {
                    result?.matches?.firstOrNull()?.liveId?.let {
                        liveRoom.liveId = it
                        listener?.onLiveIdChanged(it)
                        liveRoom.loadTalks()
                    }
                }
                // Posted for every callback, null included, after any live id handling.
                detailLiveData.postValue(result)
            }
        }
    }

    fun startPolling() {
        if (!paused)
            return
        paused = false

        val config = BuzzModelConfig.heloCricketConfig.value
        config?.let {
            updateIntervalMs = it.cricketDetailUpdateInterval ?: 3000L
        }

        if (job.isCancelled) {
            job = Job()
            scope = CoroutineScope(job + ThreadPools.apiDispatcher)
        }

        scope.launch {
            while (true) {
                if (!started) {
                    started = true
                    liveRoom.loadTalks()
                } else {
                    // Example: with a 3000 ms interval and the first match at status 3, talks
                    // reload about every 3 s; with any other status, or no detail yet, the loop
                    // just waits.
                    if (detailLiveData.value?.matches?.firstOrNull()?.status == 3) {
                        liveRoom.loadTalks()
                    }
                }
                delay(updateIntervalMs)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Ends the loop when the view model is discarded.
        stopPolling()
    }

    fun stopPolling() {
        job.cancel()
        paused = true
    }

    /**
     * Pages back through older talks from oldestTalkId using the loader's own state, and reports
     * each page with type 2.
     */
    fun loadTalks() {
        scope.launch {
            liveRoom.run {
                // loading blocks overlapping requests, and noMore stops paging after a short
                // page.
                if (!loading && !noMore) {
                    loading = true
                    val response = repository.fetchLiveStream(matchId, liveId, 1, oldestTalkId, 0, pageSize, language)
                    if (response.isSuccess()) {
                        val commentLanguage = response.commentLanguage
                        if (commentLanguage != null && commentLanguage != language) {
                            // The comment language changed meanwhile, drop this page
                            talkAdapter?.onTalksLoaded(2, emptyList())
                            loading = false
                        } else {
                            response.talks?.let { talks ->
                                val list = talks.reversed()
                                // After reversing, the last item is the first one the server sent,
                                // and its id becomes oldestTalkId for the next page.
                                list.lastOrNull()?.talkId?.let {
                                    oldestTalkId = it
                                }
                                talkAdapter?.onTalksLoaded(2, list)
                            }
                            response.talks?.let {
                                // Example: if pageSize is 20 and 12 talks come back, noMore is set
                                // and later calls do nothing; a null talks list neither reports a
                                // page nor sets noMore.
                                if (it.size < pageSize) {
                                    noMore = true
                                }
                            }
                            loading = false
                        }
                    } else {
                        // On failure an empty page is still reported, and loading is cleared so
                        // a later call can retry.
                        talkAdapter?.onTalksLoaded(2, emptyList())
                        loading = false
                    }
                }
            }
        }
    }

    /**
     * Called only from onMatchDetail, when the loader had no live id and the first match supplied
     * one.
     */
    interface LiveIdListener {

        /**
         * Invoke after liveId obtained
         */
        fun onLiveIdChanged(liveId: String)
    }
}
