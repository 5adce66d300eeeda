/*
 * Checks the vote dialogs that the service registry hands out on a SuperTopicListGroupActivity.
 * TopicDialogHost shows the "my votes" dialog, which is filled from the store's "my_votes" list or
 * left with a single error row. TopicShareHost shows the past-board picker, whose done button
 * posts a VoteRecord on the default EventBus. open does the shared start-up and returns the dialog
 * found by its tag.
 */
package com.ss.android.dynamic.supertopic

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import app.buzz.share.lite.TestApp
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.topicdialog.TopicDialogHost
import com.ss.android.buzz.topicdialog.TopicShareHost
import com.ss.android.dynamic.supertopic.topicvote.diff.VoteRecord
import com.ss.android.dynamic.supertopic.listgroup.SuperTopicListGroupActivity
import com.ss.android.dynamic.supertopic.topicvote.view.ErrorItem
import com.ss.android.dynamic.supertopic.topicvote.view.MyVoteDialogFragment
import com.ss.android.dynamic.supertopic.topicvote.view.SuperTopicVoteBoardModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Voting (the part that is in): the vote screen's "my votes" dialog, which the registered
 * TopicDialogHost opens, lists the boards the store says the user voted in, with their scores; with
 * none it shows the retry row. The past-board picker (the registered TopicShareHost) hands the
 * chosen board stage on.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class MyVotesJobTest {
    private fun open(data: String): MyVoteDialogFragment {
        TestApp.start(data)
        val activity = Robolectric.buildActivity(SuperTopicListGroupActivity::class.java).setup().get()
        ServiceRegistry.getFirst(TopicDialogHost::class.java)
            .showDialog(activity.supportFragmentManager, "vote_my_board_dialog", "sports")
        // Runs the dialog's commit now so that the tag lookup below finds it.
        activity.supportFragmentManager.executePendingTransactions()
        return activity.supportFragmentManager.findFragmentByTag("vote_my_board_dialog") as MyVoteDialogFragment
    }

    @Test
    fun myVotesAreShownWithTheirScores() {
        val dialog = open("{\"my_votes\": [{\"forum_id\": 501, \"forum_name\": \"Cricket\", \"board_name\": \"Sports\", \"score\": 42, \"rank\": 4}]}")
        // Items arrive after the dialog's load answers, so the test waits for a board model.
        TestApp.await(2000) { dialog.items.any { it is SuperTopicVoteBoardModel } }
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.my_vote_recy)!!
        TestApp.layOut(list)
        val row = list.getChildAt(0)
        assertEquals("Cricket", row.findViewById<TextView>(R.id.my_tv_name)!!.text.toString())
        // Only the leading number of the score text is pinned.
        assertTrue(row.findViewById<TextView>(R.id.my_tv_score)!!.text.startsWith("42"))
    }

    @Test
    fun thePastBoardPickerHandsTheChosenStageOn() {
        TestApp.start()
        val activity = Robolectric.buildActivity(SuperTopicListGroupActivity::class.java).setup().get()
        // Six labels, blank except at indexes 2 and 3. Row 2 is expected to show the label at
        // index 2, so rows follow the list one to one.
        val dates = arrayListOf("", "", "May 8", "May 1", "", "")
        ServiceRegistry.getFirst(TopicShareHost::class.java)
            .showPicker(activity.supportFragmentManager, "vote_board_weekly_switch", dates, 9L, "sports", "weekly", 5)
        activity.supportFragmentManager.executePendingTransactions()
        val picker = activity.supportFragmentManager.findFragmentByTag("vote_board_weekly_switch")!!
        val list = picker.requireView().findViewById<RecyclerView>(R.id.switch_board_recy)!!
        TestApp.layOut(list)
        assertEquals("May 8", list.getChildAt(2).findViewById<TextView>(R.id.weekly_date_item)!!.text.toString())
        val chosen = mutableListOf<VoteRecord>()
        // The listener is registered only around the click, so the record must be delivered during
        // performClick for chosen to receive it.
        val listener = object {
            @Subscribe
            fun on(record: VoteRecord) { chosen.add(record) }
        }
        EventBus.getDefault().register(listener)
        picker.requireView().findViewById<View>(R.id.switch_board_done)!!.performClick()
        EventBus.getDefault().unregister(listener)
        // Exactly one record must arrive, carrying index 5 and timestamp 9.
        assertEquals(listOf(5 to 9L), chosen.map { it.index to it.timestamp })
    }

    @Test
    fun noVotesShowTheRetryRow() {
        val dialog = open("{}")
        TestApp.await(2000) { dialog.items.any { it is ErrorItem } }
        // With "{}" the dialog holds the ErrorItem and nothing else.
        assertEquals(1, dialog.items.size)
    }
}
