/*
 * Shows the user's followed teams as a horizontal, evenly spaced row at the top of the team screen
 * and keeps track of which one is selected. Each MyTeamModel's focus flag marks the selected team,
 * and selectedIndex mirrors the position of that model in items. When a team is tapped,
 * TeamSelectListener moves the focus flag, refreshes the previously selected row, updates
 * selectedIndex, sends the model to the view model and reports a switch event. After items is
 * replaced, updateSelectedIndex must be called to line selectedIndex up with the new focus flags.
 */
package com.ss.android.dynamic.cricket.myteam.show.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.buzz.view.SimpleLinearDecoration
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.event.FollowTeamsSwitchEvent
import com.ss.android.dynamic.cricket.myteam.MyTeamModel
import com.ss.android.dynamic.cricket.myteam.show.MyTeamViewModel
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.pager2recycler.RecyclerNestedView

class MyTeamHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0

) : ConstraintLayout(context, attrs, defStyleAttr) {

    val adapter = SafeMultiTypeAdapter()
    /**
     * The focus flags on these models hold the selection state, and selectedIndex must stay a
     * valid index into this list for TeamSelectListener to work.
     */
    var items: List<MyTeamModel> = mutableListOf()
    /**
     * 16dp in pixels, used both as the gap between items and as the space before the first item
     * and after the last.
     */
    private val itemSpacing = ScreenUtils.dpToPx(context, 16f).toInt()

    interface TeamSelectCallback {
        fun onTeamSelected(position: Int, model: MyTeamModel)
    }

    class TeamSelectListener(
        private val header: MyTeamHeaderView,
        private val viewModel: MyTeamViewModel?
    ) : TeamSelectCallback {
        override fun onTeamSelected(position: Int, model: MyTeamModel) {
            // Focus is set even when the tapped team is already selected, so tapping it again
            // leaves the state as it was.
            model.focus = true
            // Only a real change of selection clears the old focus, refreshes its row, posts the
            // model and reports an event, so repeated taps send nothing.
            if (position != header.selectedIndex) {
                header.items[header.selectedIndex].focus = false
                val oldPosition = header.selectedIndex
                // Rebinds only the old row with a string payload, so the adapter can update that
                // row without a full rebind.
                header.adapter.notifyItemChanged(
                    oldPosition,
                    "team:" + model.team.shortName
                )
                header.selectedIndex = position
                // postValue lets this run off the main thread, and a null view model skips the
                // post.
                viewModel?.selectedTeam?.postValue(model)
                EventReporter.report(FollowTeamsSwitchEvent(model.team.teamId ?: ""))
            }
        }
    }

    var selectedIndex: Int = 0

    init {
        inflate(context, R.layout.my_team_header_view, this)
        findViewById<RecyclerNestedView>(R.id.rv_my_team)!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val divider = SimpleLinearDecoration(context, LinearLayout.HORIZONTAL)
        divider.setDividerResource(R.drawable.cricket_rec_decoration_divider)
        divider.setDividerSize(itemSpacing, itemSpacing)
        divider.lastOffset = itemSpacing
        divider.firstOffset = itemSpacing
        findViewById<RecyclerNestedView>(R.id.rv_my_team)!!.addItemDecoration(divider)
    }

    fun setTeamNameVisible(visible: Boolean) {
        findViewById<SSTextView>(R.id.my_team_name)?.visibility = if (visible) View.INVISIBLE else View.VISIBLE
    }

    /**
     * The first focused model wins, and if no model is focused selectedIndex keeps its old value;
     * for example, focus flags [false, true, true] give 1.
     */
    fun updateSelectedIndex() {
        items.forEachIndexed { index, model ->
            if (model.focus) {
                this.selectedIndex = index
                return
            }
        }
    }

    fun setHeaderBackgroundColor(color: Int) {
        findViewById<View>(R.id.header_background)!!.setBackgroundColor(color)
    }
}
