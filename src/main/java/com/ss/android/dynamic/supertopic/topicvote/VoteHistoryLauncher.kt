/*
 * Implements TopicShareHost by opening a SwitchBoardDialog whose arguments carry the history
 * dates, board id, category, sub tab and stage under fixed keys, shown with the caller's tag.
 */
package com.ss.android.dynamic.supertopic.topicvote

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.ss.android.buzz.topicdialog.TopicShareHost
import com.ss.android.dynamic.supertopic.topicvote.view.SwitchBoardDialog

class VoteHistoryLauncher : TopicShareHost {
    override fun showPicker(
        fragmentManager: FragmentManager?,
        tag: String,
        dateList: ArrayList<String>,
        boardId: Long,
        category: String,
        tab: String,
        stage: Int
    ) {
        // With no fragment manager nothing is shown and the call returns silently.
        fragmentManager ?: return

        val dialog = SwitchBoardDialog()
        val bundle = Bundle()
        bundle.putStringArrayList("cur_history_date_list", dateList)
        bundle.putLong("board_id", boardId)
        bundle.putString("vote_category", category)
        bundle.putString("ranking_sub_tab", tab)
        bundle.putInt("cur_board_stage", stage)
        dialog.arguments = bundle
        dialog.show(fragmentManager, tag)
    }

}
