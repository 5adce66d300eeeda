/*
 * Drives a live chat room screen: a coroutine loop loads talks once, then on each pass chooses its
 * work from the last posted live info status, while a pager listener turns loaded talks into room
 * state posted to LiveData. Calls pair start with stop; stop cancels this loop and the pager
 * dispatcher's job, and onCleared calls stop.
 */
package com.ss.android.dynamic.chatroom

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.dynamic.chatroom.cricket.ChatItem
import com.ss.android.dynamic.chatroom.cricket.ChatRoomAttachData
import com.ss.android.dynamic.chatroom.cricket.LiveInfo
import com.ss.android.dynamic.chatroom.cricket.Talk
import com.ss.android.dynamic.chatroom.manager.TalkListener
import com.ss.android.dynamic.chatroom.manager.TalkPager
import com.ss.android.network.threadpool.ThreadPools

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChatRoomViewModel(liveId: String?, val entrance: String) : ViewModel() {

    val roomState = MutableLiveData<ChatRoomAttachData>()
    var messages = ArrayList<ChatItem>()
    var pendingMessages = ArrayList<ChatItem>()
    var isPaused: Boolean = false
    var isAnchor = false
    var initialized = false
    val viewerCount = MutableLiveData<Int>()
    val liveInfo = MutableLiveData<LiveInfo>()
    var toast = MutableLiveData<String>()
    var api = LiveRoomApi()
    private var job = Job()
    var scope = CoroutineScope(job + ThreadPools.apiDispatcher)
    internal val roomManager = TalkPager(liveId, api)
    var topic : String? = null
    var liveId: String? = liveId
    /**
     * Read on every pass, so listener or config changes apply from the next delay.
     */
    private var pollIntervalMs = 3000L
    private var isStopped = true

    init {
        // Wraps each loaded talk in a ChatItem and posts the batch with the server total.
        roomManager.dispatcher?.listener = object : TalkListener {
            override fun onTalksLoaded(total: Int, result: List<Talk>, min_timestamp: Int?) {
                val newItems = ArrayList<ChatItem>()
                for (talk in result) {
                    newItems += ChatItem(talk)
                }
                roomState.postValue(ChatRoomAttachData(newItems, total))
            }

            override fun onRefreshIntervalChanged(interval: Long) {
                pollIntervalMs = interval
            }

        }
    }

    fun start() {
        if (!isStopped) {
            return
        }
        isStopped = false
        // At each start, config overrides the interval, falling back to 3000 ms when the config
        // leaves it null.
        BuzzModelConfig.heloCricketConfig.value?.let {
            pollIntervalMs = it.cricketDetailUpdateInterval ?: 3000L
        }
        // A cancelled Job cannot run new coroutines, so after stop both the job and its scope are
        // rebuilt.
        if (!job.isActive) {
            job = Job()
            scope = CoroutineScope(job + ThreadPools.apiDispatcher)
        }

        scope.launch {
            while (true) {
                // stop does not reset initialized, so after a restart the loop goes straight to
                // the status branch.
                if (!initialized) {
                    initialized = true
                    roomManager.pollNewTalks()
                } else {
                    liveId?.let {
                        // Status 1 refreshes live info and 3 polls talks. Any other status, or a
                        // null one, only waits. Until live info has been posted, value is null and
                        // passes do nothing.
                        when (liveInfo.value?.status) {
                            1 -> {
                                val liveInfoResult = api.fetchLiveInfo(it, entrance)
                                liveInfoResult.liveInfo?.let { info ->
                                    liveInfo.postValue(info)
                                }
                            }
                            3 -> {
                                roomManager.pollNewTalks()
                            }
                            else -> {
                                // no-op
                            }
                        }
                    }
                }
                delay(pollIntervalMs)
            }
        }
    }

    fun stop() {
        job.cancel()
        roomManager.dispatcher?.job?.cancel()
        roomManager.dispatcher?.pollingStarted = false
        isStopped = true
    }

    /**
     * Returns 2 once the pager reports that no more talks remain for this role, and 1 otherwise.
     */
    fun getStatus(): Int {
        return if (roomManager.hasReachedEnd(isAnchor)) {
            2
        } else {
            1
        }
    }

    /**
     * Runs the live info request on the calling thread, then polls talks for the new room.
     */
    fun updateLiveId(liveId: String) {
        this.liveId = liveId
        roomManager.roomId = liveId

        val liveInfoResult = api.fetchLiveInfo(liveId, entrance)

        liveInfoResult.liveInfo?.let {
            liveInfo.postValue(it)
        }
        roomManager.pollNewTalks()
    }

    override fun onCleared() {
        super.onCleared()

        stop()
    }

    companion object

}
