package com.ss.android.dynamic.chatroom

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.TestApp
import com.ss.android.buzz.base.BaseDynamicFeatureSlideCloseActivity
import com.ss.android.dynamic.publisher.view.BuzzCommentDialogFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * The chat room screen in a module activity (as the match page hosts it): its layouts come from
 * the module's resources (package 0x73), and its list shows the server's talks of the live.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class ChatRoomScreenTest {

    @Test
    fun roomScreenShowsTheLivesTalks() {
        TestApp.start("""{"lives": [{"live_id": "7", "status": 3}],
            "live_talks": [{"id": "t1", "live_id": "7", "text": "what a shot", "author": {"author_id": "5", "name": "ann"}}]}""")
        val room = openRoom()

        val list = room.requireView().findViewById<RecyclerView>(R.id.rv_chat_room)!!
        TestApp.await(2000) {
            TestApp.layOut(list)
            (0 until list.childCount).any {
                list.getChildAt(it).findViewById<TextView>(R.id.tv_chat_content)?.text?.toString() == "what a shot" &&
                    list.getChildAt(it).findViewById<TextView>(R.id.tv_user_name)?.text?.toString() == "ann"
            }
        }
    }

    /** The room's comment bar opens the publisher on a live one (status 3); its send refuses a blank message. */
    @Test
    fun theRoomsPublisherRefusesABlankMessage() {
        TestApp.start("""{"lives": [{"live_id": "7", "status": 3}], "live_talks": []}""")
        val room = openRoom()
        TestApp.await(2000) { room.viewModel?.liveInfo?.value?.status == 3 }
        room.requireView().findViewById<android.view.View>(R.id.edit_comment_view)!!.performClick()
        TestApp.await(200) { room.parentFragmentManager.fragments.any { it is BuzzCommentDialogFragment } }
        val publisher = room.parentFragmentManager.fragments.first { it is BuzzCommentDialogFragment }
        val input = publisher.requireView().findViewById<EditText>(app.buzz.share.lite.R.id.et_comment)!!
        val send = publisher.requireView().findViewById<TextView>(app.buzz.share.lite.R.id.tv_send)!!
        input.setText("   ")
        assertFalse(send.isEnabled)
        input.setText("go")
        assertTrue(send.isEnabled)
    }

    companion object {
        /** The room of live 7 in a module activity, as the match page's chat tab shows it. */
        fun openRoom(): ChatRoomFragment {
            val activity = Robolectric.buildActivity(BaseDynamicFeatureSlideCloseActivity::class.java).setup().get()
            // the match page's factory makes the room's view model, which the fragment then finds
            ViewModelProviders.of(activity, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>) = ChatRoomViewModel("7", "cricket") as T
            }).get(ChatRoomViewModel::class.java)
            val room = ChatRoomFragment().apply { arguments = Bundle().apply { putString("live_id", "7") } }
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, room).commitNow()
            return room
        }
    }
}
