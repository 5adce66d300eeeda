/*
 * Receives talk batches tagged with TalkDispatcher type constants, plus refresh-interval updates.
 */
package com.ss.android.dynamic.chatroom.manager

import com.ss.android.dynamic.chatroom.cricket.Talk

interface TalkListener {
    fun onRefreshIntervalChanged(refreshInterval: Long)
    fun onTalksLoaded(type: Int, talks: List<Talk>, anInt: Int? = 0)
}
