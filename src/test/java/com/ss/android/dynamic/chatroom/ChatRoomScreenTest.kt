package com.ss.android.dynamic.chatroom

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.TestApp
import com.ss.android.buzz.base.BaseDynamicFeatureSlideCloseActivity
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
        val activity = Robolectric.buildActivity(BaseDynamicFeatureSlideCloseActivity::class.java).setup().get()
        // the match page's factory makes the room's view model, which the fragment then finds
        ViewModelProviders.of(activity, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = ChatRoomViewModel("7", "cricket") as T
        }).get(ChatRoomViewModel::class.java)
        val room = ChatRoomFragment().apply { arguments = Bundle().apply { putString("live_id", "7") } }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, room).commitNow()

        val list = room.requireView().findViewById<RecyclerView>(R.id.rv_chat_room)!!
        TestApp.await(2000) {
            TestApp.layOut(list)
            (0 until list.childCount).any {
                list.getChildAt(it).findViewById<TextView>(R.id.tv_chat_content)?.text?.toString() == "what a shot" &&
                    list.getChildAt(it).findViewById<TextView>(R.id.tv_user_name)?.text?.toString() == "ann"
            }
        }
    }
}
