/*
 * Drives the team-editing list. Incoming teams are split into one favourite and the rest, and a
 * row list is built: an EditTeamItem header, then team rows, or an add row when no other teams
 * remain. The adapter, recycler view and drag helper are created on the first render only; later
 * updates rebuild items and refresh the whole list. collectSelected reads back the current order,
 * which is used to launch the selector, to set the activity result and to open the favourite edit
 * page through the activity-scoped view model. The nested listener and observer classes route
 * clicks and data changes back here.
 */
package com.ss.android.dynamic.cricket.myteam.edit.allteam.presenter

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.dynamic.cricket.myteam.MyTeamModel
import com.ss.android.dynamic.cricket.myteam.edit.CricketMyTeamEditActivity
import com.ss.android.dynamic.cricket.myteam.edit.allteam.fragment.AllTeamFragment
import com.ss.android.dynamic.cricket.myteam.edit.allteam.viewmodel.TeamListViewModel
import com.ss.android.dynamic.cricket.myteam.edit.allteam.view.AddTeamDelegate
import com.ss.android.dynamic.cricket.myteam.edit.allteam.view.AddTeamItem
import com.ss.android.dynamic.cricket.myteam.edit.allteam.view.EditTeamDelegate
import com.ss.android.dynamic.cricket.myteam.edit.allteam.view.EditTeamItem
import com.ss.android.dynamic.cricket.myteam.edit.allteam.view.TeamItem
import com.ss.android.dynamic.cricket.myteam.edit.allteam.view.TeamItemDelegate
import com.ss.android.dynamic.cricket.myteam.edit.allteam.view.TeamListItem
import com.ss.android.dynamic.cricket.myteam.edit.fragment.FavouriteTeamFragment
import java.io.Serializable
import java.util.Collections
import me.drakeet.multitype.MultiTypeAdapter

class AllTeamPresenter(val fragment: AllTeamFragment): AllTeamActions {
    private var dragHelper: ItemTouchHelper? = null
    private var teamList: ArrayList<MyTeamModel>? = null
    var items: MutableList<TeamListItem> = mutableListOf()
    var adapter: MultiTypeAdapter? = null
    /**
     * Scoped to the host activity, so fragments of that activity obtain the same instance. It is
     * null if the fragment has no activity when the presenter is built.
     */
    var viewModel: TeamListViewModel? = fragment.activity?.run {
        ViewModelProviders.of(this).get(TeamListViewModel::class.java)
    }
    /**
     * Kept outside items and shown only through the header row.
     */
    private var favourite: MyTeamModel? = null

    fun updateTeams(teams: ArrayList<MyTeamModel>?) {
        distributeTeams(teams)
        renderList()
    }

    /**
     * Sends the current selection under the same key that the fragment reads back from the result
     * of this request.
     */
    override fun openTeamSelector() {
        val builder = SmartRouter.buildRoute(fragment.context, "//cricket/myteam/select")
            .withParam("come_from", "//cricket/myteam/edit")
            .withParam("my_team_model", collectSelected() as Serializable)
        fragment.startActivityForResult(builder.buildIntent(), CricketMyTeamEditActivity.REQUEST_ADD_TEAM)
    }

    override fun startDrag(holder: RecyclerView.ViewHolder) {
        dragHelper?.startDrag(holder)
    }

    fun setResultAndFinish() {
        val intent = Intent()
        intent.putExtra("my_team_model", collectSelected() as Serializable)
        fragment.activity?.setResult(Activity.RESULT_OK, intent)
    }

    /**
     * The selection is published to the shared view model before the edit fragment is added on top
     * of the container.
     */
    override fun showEditPage() {
        val editFragment = FavouriteTeamFragment()
        viewModel?.selectedTeams?.value = collectSelected()

        fragment.activity?.supportFragmentManager?.beginTransaction()?.apply {
            setCustomAnimations(R.anim.a9, R.anim.a8)
            add(com.ss.android.dynamic.cricket.R.id.cricket_myteam_edit_container, editFragment, null)
            commit()
        }
    }

    /**
     * Puts the favourite first, flagged true, then every picked team row in its current on-screen
     * order, flagged false. The flags are set on the models themselves. Example: favourite A, with
     * rows B (picked) and C (not picked), gives [A, B].
     */
    private fun collectSelected(): ArrayList<MyTeamModel> {
        return arrayListOf<MyTeamModel>().apply {
            favourite?.apply {
                this.favourite = true
                add(this)
            }
            items.forEach {
                if (it is TeamItem) {
                    it.team.favourite = false
                    if (it.team.picked) {
                        add(it.team)
                    }
                }
            }
        }
    }

    /**
     * Every incoming team is marked picked. If several teams are flagged favourite, the last one
     * seen is kept as favourite.
     */
    private fun distributeTeams(teams: ArrayList<MyTeamModel>?) {
        favourite = null
        items = mutableListOf()
        this.teamList = teams
        teamList?.forEach {
            it.picked = true
            if (it.favourite) {
                this.favourite = it
            } else {
                items.add(TeamItem(it))
            }
        }

        // When no team is flagged, the first one is promoted. Example: [A, B, C] becomes favourite
        // A, with rows B and C.
        if (favourite == null && items.size > 0) {
            favourite = (items.getOrNull(0) as? TeamItem)?.team
            favourite?.favourite = true
            if (items.size > 0) {
                items.removeAt(0)
            }
        }

        // Example: a single team A leaves no rows, so the list becomes [Edit(A), Add].
        if (items.size == 0) {
            items.add(AddTeamItem())
        }

        // The header always sits at index 0. onMove refuses to move anything onto it.
        items.add(0, EditTeamItem(this.favourite))
    }

    private fun renderList() {
        if (this.adapter == null) {
            this.adapter = SafeMultiTypeAdapter().apply {
                register(TeamItem::class.java, TeamItemDelegate(this@AllTeamPresenter))
                register(EditTeamItem::class.java, EditTeamDelegate(this@AllTeamPresenter))
                register(AddTeamItem::class.java, AddTeamDelegate(this@AllTeamPresenter))
            }

            // The cast needs the fragment's view, so the first render must happen after the view
            // is created.
            val recyclerView = fragment
                .findCachedView(com.ss.android.dynamic.cricket.R.id.cricket_myteam_edit_recycler_view) as RecyclerView
            recyclerView.layoutManager = LinearLayoutManager(fragment.context)
            recyclerView.adapter = this.adapter
            setupDragHelper()
        }

        this.adapter?.apply {
            items = this@AllTeamPresenter.items
            notifyDataSetChanged()
        }
    }

    private fun setupDragHelper() {
        // Dragging is allowed in all four directions. Swiping gets 0, so it is turned off.
        dragHelper = ItemTouchHelper(
            DragCallback(
                this,
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END,
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END,
                0
            )
        )
        dragHelper?.attachToRecyclerView(
            fragment.findCachedView(com.ss.android.dynamic.cricket.R.id.cricket_myteam_edit_recycler_view) as RecyclerView)
    }

    // Drag directions come from the second value, swipe directions from the third
    class DragCallback(
        private val presenter: AllTeamPresenter,
        first: Int,
        second: Int,
        third: Int
    ) : ItemTouchHelper.SimpleCallback(second, third) {

        /**
         * Called repeatedly while a drag passes over rows. Each call swaps the dragged row with
         * the target row. A target that is not a TeamItem is refused, so the header and add rows
         * never move.
         */
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val fromPos = viewHolder.adapterPosition
            val toPos = target.adapterPosition
            if(presenter.items[toPos] !is TeamItem) {
                return false
            }

            Collections.swap(presenter.items, fromPos, toPos)
            presenter.adapter?.notifyItemMoved(fromPos, toPos)
            return true
        }

        /**
         * Left empty because the swipe flags are 0.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        /**
         * Long press does not start a drag. Drags begin only through startDrag, which row
         * delegates call.
         */
        override fun isLongPressDragEnabled(): Boolean {
            return false
        }
    }

    class DataObserver(private val presenter: AllTeamPresenter) : Observer<ArrayList<MyTeamModel>> {
        override fun onChanged(t: ArrayList<MyTeamModel>?) {
            presenter.updateTeams(t)
        }
    }

    class BackClickListener(private val presenter: AllTeamPresenter) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Back goes through the activity's normal back handling rather than finishing the
            // activity directly.
            presenter.fragment.activity?.onBackPressed()
        }
    }

    class OpenSelectorListener(private val presenter: AllTeamPresenter) : View.OnClickListener {
        override fun onClick(v: View?) {
            presenter.openTeamSelector()
        }
    }
}
