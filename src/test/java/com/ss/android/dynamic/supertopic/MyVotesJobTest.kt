package com.ss.android.dynamic.supertopic

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import app.buzz.share.lite.TestApp
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.topicdialog.TopicDialogHost
import com.ss.android.dynamic.supertopic.listgroup.SuperTopicListGroupActivity
import com.ss.android.dynamic.supertopic.topicvote.view.ErrorItem
import com.ss.android.dynamic.supertopic.topicvote.view.MyVoteDialogFragment
import com.ss.android.dynamic.supertopic.topicvote.view.SuperTopicVoteBoardModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Job 2, voting (the part that is in): the vote screen's "my votes" dialog, which the registered
 * TopicDialogHost opens, lists the boards the store says the user voted in, with their scores;
 * with none it shows the retry row.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class MyVotesJobTest {
    private fun open(data: String): MyVoteDialogFragment {
        TestApp.start(data)
        val activity = Robolectric.buildActivity(SuperTopicListGroupActivity::class.java).setup().get()
        ServiceRegistry.getFirst(TopicDialogHost::class.java)
            .showDialog(activity.supportFragmentManager, "vote_my_board_dialog", "sports")
        activity.supportFragmentManager.executePendingTransactions()
        return activity.supportFragmentManager.findFragmentByTag("vote_my_board_dialog") as MyVoteDialogFragment
    }

    @Test
    fun myVotesAreShownWithTheirScores() {
        val dialog = open("{\"my_votes\": [{\"forum_id\": 501, \"forum_name\": \"Cricket\", \"board_name\": \"Sports\", \"score\": 42, \"rank\": 4}]}")
        TestApp.await(2000) { dialog.items.any { it is SuperTopicVoteBoardModel } }
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.my_vote_recy)!!
        TestApp.layOut(list)
        val row = list.getChildAt(0)
        assertEquals("Cricket", row.findViewById<TextView>(R.id.my_tv_name)!!.text.toString())
        assertTrue(row.findViewById<TextView>(R.id.my_tv_score)!!.text.startsWith("42"))
    }

    @Test
    fun noVotesShowTheRetryRow() {
        val dialog = open("{}")
        TestApp.await(2000) { dialog.items.any { it is ErrorItem } }
        assertEquals(1, dialog.items.size)
    }
}
