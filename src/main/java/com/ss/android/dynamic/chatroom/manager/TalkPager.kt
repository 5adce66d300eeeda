/*
 * Fetches pages of talks for one room through LiveRoomApi and passes successful responses to its
 * TalkDispatcher. pollNewTalks reads forward from downCursor and marks responses as new. Its first
 * call also sets upCursor and marks history exhausted if nothing came back. loadTalks reads older
 * pages from upCursor and marks responses as not new, so the dispatcher forwards them as
 * loaded-more. The loadingTalks and pollingNew flags make overlapping calls return early, and
 * pollNewTalks also returns early while a history load is running.
 */
package com.ss.android.dynamic.chatroom.manager

import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.dynamic.chatroom.LiveRoomApi

internal class TalkPager(roomId: String?, private val api: LiveRoomApi) {
    companion object

    var roomId = roomId

    private var pollingNew = false

    private var loadingTalks = false

    private var noMoreBefore = false

    private var noMoreAfter = false

    private var pageSize = 20

    private var initialLoad = true

    private var downCursor = ""

    private var upCursor = ""

    var dispatcher: TalkDispatcher? = null

    /**
     * Values from the remote cricket config override the defaults; each missing value falls back
     * separately.
     */
    init {
        val dispatcher = TalkDispatcher()
        BuzzModelConfig.heloCricketConfig.value?.let { config ->
            dispatcher.queueCapacity = config.cricketChatPoolCount ?: 200
            dispatcher.pollInterval = config.cricketChatShowInterval ?: 500
            dispatcher.batchSize = config.cricketChatShowCount ?: 1
            pageSize = config.cricketChatRequestCount ?: 20
        }
        this.dispatcher = dispatcher
    }

    fun loadTalks(type: Int) {
        val STREAM_DIRECTIONS_BEFORE = 0
        val STREAM_DIRECTIONS_AFTER = 2

        // A load already in progress, an exhausted direction or a null roomId makes this call a
        // no-op.
        if (loadingTalks) return
        if (type == STREAM_DIRECTIONS_BEFORE && noMoreBefore) return
        if (type == STREAM_DIRECTIONS_AFTER && noMoreAfter) return
        val roomId = roomId ?: return

        loadingTalks = true
        val response = api.fetchStream(roomId, type, upCursor, 0, pageSize)
        if (response.isSuccess()) {
            // The first talk of the page becomes the cursor for the next history request.
            response.talks?.firstOrNull()?.talkId?.let { upCursor = it }
            val talks = response.talks
            // A short page ends that direction: with pageSize 20, a page of 12 talks means none
            // remain.
            if (talks != null && talks.size < pageSize) {
                if (type == STREAM_DIRECTIONS_BEFORE) {
                    noMoreBefore = true
                } else {
                    noMoreAfter = true
                }
            }
            dispatcher?.let { talkDispatcher ->
                response.isNew = false
                response.isLoaded = type == STREAM_DIRECTIONS_AFTER
                talkDispatcher.onResult(response)
            }
        }
        // Cleared after both success and failure, so a failed request can be retried.
        loadingTalks = false
    }

    fun pollNewTalks() {
        val LIMIT_DIRECTION_NORMAL = 0

        if (pollingNew) return
        if (loadingTalks) return
        val roomId = roomId ?: return
        pollingNew = true

        val response = api.fetchStream(
            roomId, LIMIT_DIRECTION_NORMAL, downCursor, if (initialLoad) 0 else 1, pageSize
        )
        if (response.isSuccess()) {
            dispatcher?.let { talkDispatcher ->
                response.isNew = true
                if (initialLoad) {
                    response.talks?.firstOrNull()?.talkId?.let { upCursor = it }
                    if (response.talks.isNullOrEmpty()) {
                        noMoreBefore = true
                    }
                    initialLoad = false
                }
                // The last talk becomes the cursor for the next forward poll.
                response.talks?.lastOrNull()?.talkId?.let { downCursor = it }
                talkDispatcher.onResult(response)
            }
        }

        // Only reset once the response has been handled, so the next poll resumes from the updated
        // downCursor.
        pollingNew = false
    }

    /**
     * True once a short page has been seen in the requested direction.
     */
    fun hasReachedEnd(after: Boolean) = if (after) noMoreAfter else noMoreBefore
}
