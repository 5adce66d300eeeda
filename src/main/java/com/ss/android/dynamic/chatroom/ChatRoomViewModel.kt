package com.ss.android.dynamic.chatroom

import androidx.lifecycle.ViewModel
import androidx.lifecycle.p
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.dynamic.chatroom.cricket.ChatItem
import com.ss.android.dynamic.chatroom.cricket.ChatRoomAttachData
import com.ss.android.dynamic.chatroom.cricket.LiveInfo
import com.ss.android.dynamic.chatroom.cricket.Talk
import com.ss.android.dynamic.chatroom.manager.TalkListener
import com.ss.android.dynamic.chatroom.manager.TalkPager
import com.ss.android.network.threadpool.ThreadPools

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.bn
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChatRoomViewModel(liveId: String?, val entrance: String) : ViewModel() {

    val roomState = p<ChatRoomAttachData>()
    var messages = ArrayList<ChatItem>()
    var pendingMessages = ArrayList<ChatItem>()
    var isPaused: Boolean = false
    var isAnchor = false
    var initialized = false
    val viewerCount = p<Int>()
    val liveInfo = p<LiveInfo>()
    var toast = p<String>()
    var api = LiveRoomApi()
    private var job = bn.a(null)
    private var scope = CoroutineScope(job + ThreadPools.apiDispatcher)
    val roomManager = TalkPager(liveId, api)
    var topic : String? = null
    var liveId: String? = liveId
    private var pollIntervalMs = 3000L
    private var isStopped = true

    init {
        roomManager.dispatcher?.listener = object : TalkListener {
            override fun onTalksLoaded(total: Int, result: List<Talk>, min_timestamp: Int?) {
                val newItems = ArrayList<ChatItem>()
                for (talk in result) {
                    newItems += ChatItem(talk)
                }
                roomState.a(ChatRoomAttachData(newItems, total))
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
        BuzzModelConfig.cricketConfig.value?.let {
            pollIntervalMs = it.cricketDetailUpdateInterval ?: 3000L
        }
        if (job.i()) {
            job = bn.a(null)
            scope = CoroutineScope(job + ThreadPools.apiDispatcher)
        }

        scope.launch {
            while (true) {
                if (!initialized) {
                    initialized = true
                    roomManager.pollNewTalks()
                } else {
                    liveId?.let {
                        when (liveInfo.b()?.status) {
                            1 -> {
                                val liveInfoResult = api.fetchLiveInfo(it, entrance)
                                liveInfoResult.liveInfo?.let { info ->
                                    liveInfo.a(info)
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
        job.l()
        roomManager.dispatcher?.job?.l()
        roomManager.dispatcher?.pollingStarted = false
        isStopped = true
    }

    fun getStatus(): Int {
        return if (roomManager.hasReachedEnd(isAnchor)) {
            2
        } else {
            1
        }
    }

    fun updateLiveId(liveId: String) {
        this.liveId = liveId
        roomManager.roomId = liveId

        val liveInfoResult = api.fetchLiveInfo(liveId, entrance)

        liveInfoResult.liveInfo?.let {
            liveInfo.a(it)
        }
        roomManager.pollNewTalks()
    }

    override fun onCleared() {
        super.onCleared()

        stop()
    }

    companion object

}
