/*
 * Drives the favourite-team grid for FavouriteTeamFragment. updateTeams rebuilds the item list and
 * the favourite index from a team list, then binds the RecyclerView, its adapter and the done
 * button. The grid's click listeners change items and favouritePosition in place. The done button
 * reports the chosen team, stores the team list in the activity-scoped TeamListViewModel's
 * availableTeams and goes back. The right icon opens the select screen for result with the current
 * list.
 */
package com.ss.android.dynamic.cricket.myteam.edit.presenter

import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.event.PickFavouriteTeamEvent
import com.ss.android.dynamic.cricket.myteam.MyTeamModel
import com.ss.android.dynamic.cricket.myteam.edit.CricketMyTeamEditActivity
import com.ss.android.dynamic.cricket.myteam.edit.allteam.viewmodel.TeamListViewModel
import com.ss.android.dynamic.cricket.myteam.edit.adapter.TeamItem
import com.ss.android.dynamic.cricket.myteam.edit.adapter.TeamItemBinder
import com.ss.android.dynamic.cricket.myteam.edit.fragment.FavouriteTeamFragment
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.uilib.base.SSTextView
import java.io.Serializable

class FavouriteTeamPresenter(
  val fragment: FavouriteTeamFragment) {
  /**
   * The list last passed to updateTeams. Its models are the same objects the items wrap, so
   * favourite flags set by clicks show here too.
   */
  var teamModels: ArrayList<MyTeamModel>? = null
  var favouritePosition = 0
  var items = mutableListOf<TeamItem>()
  val adapter = SafeMultiTypeAdapter()

  class SelectTeamClickListener(private val presenter: FavouriteTeamPresenter) :
      View.OnClickListener {
    override fun onClick(v: View?) {
      val routeBuilder = SmartRouter.buildRoute(presenter.fragment.context,
          "//cricket/myteam/select")
          .withParam("come_from", "//cricket/myteam/edit")
      presenter.teamModels?.run {
        // The list is copied into a new ArrayList and sent as Serializable under the same key that
        // the fragment reads from the result.
        routeBuilder.withParam("my_team_model", ArrayList(this) as Serializable)
      }
      val intent = routeBuilder.buildIntent()
      presenter.fragment.startActivityForResult(intent, CricketMyTeamEditActivity.REQUEST_REMOVE_TEAM)
    }
  }

  class BackClickListener(private val presenter: FavouriteTeamPresenter) : View.OnClickListener {
    override fun onClick(v: View?) {
      presenter.fragment.handleBackPress()
    }
  }

  fun updateTeams(teams: ArrayList<MyTeamModel>?) {
    loadTeams(teams)
    setupViews()
  }

  private fun loadTeams(teams: ArrayList<MyTeamModel>?) {
    items = mutableListOf()
    teamModels = teams
    // Resetting to 0 means a list with no favourite selects index 0. With several favourites the
    // last one wins, so favourites at 1 and 3 give 3.
    favouritePosition = 0
    teamModels?.forEachIndexed { index, myTeamModel ->
      if (myTeamModel.favourite) {
        favouritePosition = index
      }
      items.add(TeamItem(myTeamModel))
    }
  }

  private fun setupViews() {
    fragment.requireView().findViewById<RecyclerView>(R.id.cricket_recycler_view)!!.layoutManager = GridLayoutManager(
               fragment.context,4)
    // With no item animator, notifyItemChanged swaps the check mark at once.
    fragment.requireView().findViewById<RecyclerView>(R.id.cricket_recycler_view)!!.itemAnimator = null
    adapter.register(TeamItem::class.java, TeamItemBinder(this))
    fragment.requireView().findViewById<RecyclerView>(R.id.cricket_recycler_view)!!.adapter = adapter
    adapter.items = items
    adapter.notifyDataSetChanged()
    fragment.requireView().findViewById<SSTextView>(R.id.cricket_done)?.isEnabled = true
    fragment.requireView().findViewById<SSTextView>(R.id.cricket_done)!!.setOnClickListener(
        object : View.OnClickListener {
          override fun onClick(v: View?) {
            // A null list, an empty list or an index past the end of the list reports an empty
            // team id.
            val teamId = teamModels?.getOrNull(favouritePosition)?.let {
              it.team?.teamId
            } ?: ""
            EventReporter.report(PickFavouriteTeamEvent("setting_teams", teamId))
            fragment.activity?.let {
              val viewModel = ViewModelProviders.of(it).get(
                  TeamListViewModel::class.java)
              viewModel.availableTeams.value = teamModels
            }
            fragment.handleBackPress()
          }

        }
    )
  }
  }
