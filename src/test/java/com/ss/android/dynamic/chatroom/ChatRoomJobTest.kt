package com.ss.android.dynamic.chatroom

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.TestApp
import com.bytedance.router.SmartRouter
import com.google.gson.JsonParser
import com.ss.android.dynamic.cricket.matchdetail.MatchDetailActivity
import com.ss.android.dynamic.publisher.view.BuzzCommentDialogFragment
import com.ss.android.publishservice.PublishContent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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

    /**
     * The signed-in user's talk, sent from the room's comment bar, shows once: the room shows it as
     * sent, and leaves out the stream's copy (its author the user) when that comes.
     */
    @Test
    fun theSignedInUsersOwnTalkShowsOnce() {
        TestApp.start(TestApp.withAccount("""{"lives": [{"live_id": "7", "status": 3}],
            "live_talks": [{"id": "t1", "live_id": "7", "text": "hello", "author": {"author_id": "5"}}]}""", 9))
        val room = ChatRoomScreenTest.openRoom()
        TestApp.signIn(room.requireActivity(), TestApp.PHONE, TestApp.CODE)
        val list = room.requireView().findViewById<RecyclerView>(R.id.rv_chat_room)!!
        val shown = {
            TestApp.layOut(list)
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_chat_content)?.text?.toString() }
        }
        TestApp.await(2000) { room.viewModel?.liveInfo?.value?.status == 3 && shown() == listOf("hello") }
        room.viewModel!!.start() // as the match page does
        try {
            room.requireView().findViewById<View>(R.id.edit_comment_view)!!.performClick()
            TestApp.await(200) { room.parentFragmentManager.fragments.any { it is BuzzCommentDialogFragment } }
            val publisher = room.parentFragmentManager.fragments.first { it is BuzzCommentDialogFragment }
            publisher.requireView().findViewById<EditText>(app.buzz.share.lite.R.id.et_comment)!!.setText("my words")
            publisher.requireView().findViewById<View>(app.buzz.share.lite.R.id.tv_send)!!.performClick()
            TestApp.await(2000) { ApiServer.get().store().find("live_talks", "text", "my words") != null }
            // another viewer's talk after it: once that shows, the stream has brought the user's own too
            synchronized(ApiServer.get()) { // the lock the stand-in answers under
                ApiServer.get().store().list("live_talks").add(JsonParser.parseString(
                    """{"id": "t9", "live_id": "7", "text": "nice", "author": {"author_id": "5"}}"""))
            }
            TestApp.await(2000) { shown().contains("nice") }
            assertEquals(listOf("hello", "my words", "nice"), shown())
        } finally {
            room.viewModel!!.stop()
        }
    }

    /**
     * The match page's chat tab, paused and resumed (the user leaves and comes back) while the room's
     * poll for new talks waits for the server's answer, goes on polling: a talk posted later shows.
     */
    @Test
    fun aNewTalkShowsAfterTheMatchPagePausesAndResumes() {
        TestApp.start("""{"matches": [{"match_id": "m1", "live_id": "7", "status": 3, "teams": []}],
            "lives": [{"live_id": "7", "status": 3}], "live_talks": [{"id": "t1", "live_id": "7", "text": "hello"}]}""")
        val intent = SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), "//cricket/match_detail")
            .withParam("live_id", "7").withParam("match_id", "m1").withParam("match_status", 3)
            .withParam("tab", "2").buildIntent()
        val match = Robolectric.buildActivity(MatchDetailActivity::class.java, intent).setup()
        val shown = {
            match.get().fragment?.childFragmentManager?.fragments?.filterIsInstance<ChatRoomFragment>()?.firstOrNull()
                ?.view?.findViewById<RecyclerView>(R.id.rv_chat_room)?.let { list ->
                    TestApp.layOut(list)
                    (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_chat_content)?.text?.toString() }
                } ?: emptyList<String>()
        }
        try {
            TestApp.await(2000) { match.get().chatViewModel?.liveInfo?.value?.status == 3 && shown() == listOf("hello") }
            synchronized(ApiServer.get()) { // the lock the stand-in answers under
                Thread.sleep(4000) // past the room's poll interval (3 s): its next poll waits for its answer
                match.pause().resume()
            }
            // that poll answered (without the new talk): no thread is polling for new talks
            TestApp.await(2000) { Thread.getAllStackTraces().values.none { trace -> trace.any { it.methodName == "pollNewTalks" } } }
            synchronized(ApiServer.get()) {
                ApiServer.get().store().list("live_talks").add(JsonParser.parseString("""{"id": "t9", "live_id": "7", "text": "nice"}"""))
            }
            TestApp.await(2000) { shown().contains("nice") }
            assertEquals(listOf("hello", "nice"), shown())
        } finally {
            match.pause()
        }
    }
}
