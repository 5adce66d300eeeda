/*
 * Presents a bottom-aligned dialog listing past board dates, from which the user picks one to
 * switch the vote board to. Dates, board id, stage and report labels come from the fragment
 * arguments in onCreate. onActivityCreated runs after onCreateView has inflated the layout, and it
 * wires the buttons and the list. Scrolling the snapping list updates currentPosition, which
 * reaches the date rows through lambdas. Done posts a VoteRecord for the chosen stage on the
 * default EventBus and reports the picked date; close reports an empty date.
 */
package com.ss.android.dynamic.supertopic.topicvote.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.dynamic.supertopic.topicvote.diff.VoteRecord
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.page.BaseDialogFragment
import org.greenrobot.eventbus.EventBus

class SwitchBoardDialog : BaseDialogFragment() {
    private val adapter: SafeMultiTypeAdapter = SafeMultiTypeAdapter()
    private val items: MutableList<VoteListItem> = mutableListOf()
    /**
     * Date labels from the arguments. One WeeklyDateItem is made per entry, and done reports the
     * entry at currentPosition.
     */
    private var dateList: ArrayList<String> = arrayListOf()
    private var boardId: Long = 0
    private var voteCategory: String = ""
    private var rankingSubTab: String = ""
    /**
     * Index into dateList of the selected date. It starts at 2, and each time scrolling settles it
     * becomes the first visible row plus 2.
     */
    private var currentPosition: Int = 2
    /**
     * Stays true until the list first settles after a scroll; the date rows read it through a
     * lambda.
     */
    private var isFirstShow = true
    /**
     * Stage of the board currently shown. It is read from the arguments and used to turn
     * currentPosition into the stage posted on done.
     */
    private var boardStage: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.a_)
        // Without arguments, every field keeps its default; missing string extras fall back to
        // empty strings.
        arguments?.let {
            dateList = it.getStringArrayList("cur_history_date_list") ?: arrayListOf()
            boardId = it.getLong("board_id")
            voteCategory = it.getString("vote_category") ?: ""
            rankingSubTab = it.getString("ranking_sub_tab") ?: ""
            boardStage = it.getInt("cur_board_stage")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Stretches the window to full width, wraps its height and pins it to the bottom of the
        // screen.
        dialog?.window?.apply {
            val wl = attributes
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT
            wl.gravity = Gravity.BOTTOM
            attributes = wl
        }
        requireView().findViewById<SSImageView>(R.id.switch_board_close)!!.setOnClickListener(
            object : ThrottledClickListener(500L) {
                override fun onThrottledClick(v: View?) {
                    v ?: return
                    EventReporter.report(
                        BuzzStatEvents.PastRankingResultEvent(
                            voteCategory,
                            rankingSubTab,
                            ""
                        )
                    )
                    dismiss()
                }
            }
        )
        requireView().findViewById<TextView>(R.id.switch_board_done)!!.setOnClickListener(
            object : ThrottledClickListener(500L) {
                override fun onThrottledClick(v: View?) {
                    v ?: return
                    // Maps the selected row back to a stage. With boardStage 10, currentPosition 2
                    // gives 10 and currentPosition 5 gives 7, so each row further down is one
                    // stage earlier.
                    val targetPosition = boardStage - currentPosition + 2
                    EventBus.getDefault().post(VoteRecord(targetPosition, boardId))
                    EventReporter.report(
                        BuzzStatEvents.PastRankingResultEvent(
                            voteCategory,
                            rankingSubTab,
                            dateList[currentPosition]
                        )
                    )
                    dismiss()
                }
            }
        )
        // The lambdas read currentPosition, an item's index in items, and isFirstShow at the
        // moment each row binds. Because of this, rows see the latest values after
        // notifyDataSetChanged.
        adapter.register(WeeklyDateItem::class.java, DateItemViewBinder({ currentPosition }, { items.indexOf(it) }) { isFirstShow })
        requireView().findViewById<RecyclerView>(R.id.switch_board_recy)!!.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.switch_board_recy)!!.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.switch_board_recy)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val linearLayoutManager = recyclerView.layoutManager as? LinearLayoutManager
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isFirstShow = false
                    linearLayoutManager?.let {
                        // The whole list is rebound so every row picks up the new selection.
                        currentPosition = it.findFirstVisibleItemPosition() + 2
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        })
        // Items are filled after the adapter is attached, then setItems and notifyDataSetChanged
        // display them.
        dateList.forEach {
            items.add(WeeklyDateItem(it))
        }
        adapter.setItems(items)
        adapter.notifyDataSetChanged()
        // The snap helper makes a fling settle with a row centered, after which the idle state
        // runs the position update above.
        androidx.recyclerview.widget.LinearSnapHelper().attachToRecyclerView(requireView().findViewById(R.id.switch_board_recy)!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tt, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
