package com.ss.android.dynamic.chatroom

import app.buzz.share.lite.TestApp
import com.ss.android.publishservice.PublishContent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import server.ApiServer

/** The chat room: its talks come from the server, and a sent talk is kept there and shown. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class ChatRoomJobTest {

    @Test
    fun roomListsTheServersTalksAndShowsASentOne() {
        TestApp.start("""{"lives": [{"live_id": "7", "status": 3}],
            "live_talks": [{"id": "t1", "live_id": "7", "text": "hello"},
            {"id": "t2", "live_id": "8", "text": "elsewhere"}, {"id": "t3", "live_id": "7", "text": "go"}]}""")
        val room = ChatRoomViewModel("7", "test")
        val shown = ArrayList<String?>()
        room.roomState.observeForever { state -> state.talks.forEach { shown += it.talk.text } }

        room.updateLiveId("7")
        TestApp.await(2000) { shown == listOf("hello", "go") }

        TalkSendReport(room, PublishContent("my words"), null).run()
        assertEquals("7", ApiServer.get().store().find("live_talks", "text", "my words")?.get("live_id")?.asString)
        room.start()
        try {
            TestApp.await(2000) { shown == listOf("hello", "go", "my words") }
        } finally {
            room.stop()
        }
    }
}
