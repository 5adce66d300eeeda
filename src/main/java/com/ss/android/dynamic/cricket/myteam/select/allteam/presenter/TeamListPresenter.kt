/*
 * Loads one tab's team list and keeps its rows in step with the selection shared through
 * AllTeamViewModel. loadTeams shows the cached result first, then launches repository.refresh on
 * the store's scope with refreshData as the callback. refreshData marks rows whose teamId is
 * already selected, registers PickedTeamObserver on toggledTeam and hands the list to the adapter.
 * PickedTeamObserver copies toggles made on any tab into this tab's matching row.
 */
package com.ss.android.dynamic.cricket.myteam.select.allteam.presenter

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.dynamic.cricket.myteam.MyTeamModel
import com.ss.android.dynamic.cricket.myteam.select.allteam.adapter.MyTeamItem
import com.ss.android.dynamic.cricket.myteam.select.allteam.adapter.TeamItem
import com.ss.android.dynamic.cricket.myteam.select.allteam.fragment.TeamListFragment
import com.ss.android.dynamic.cricket.myteam.select.allteam.respository.TeamListMapper
import com.ss.android.dynamic.cricket.myteam.select.allteam.respository.TeamListStore
import com.ss.android.dynamic.cricket.myteam.select.allteam.viewmodel.AllTeamViewModel

import kotlinx.coroutines.launch

class TeamListPresenter(private val listFragment: TeamListFragment) : TeamListPresenterContract {

    class RefreshPageCallback(private val presenter: TeamListPresenter) : (List<MyTeamItem>?) -> Unit {
        override fun invoke(teams: List<MyTeamItem>?) = presenter.refreshData(teams)
    }

    class PickedTeamObserver(private val presenter: TeamListPresenter) : Observer<MyTeamModel> {
        override fun onChanged(t: MyTeamModel?) {
            t?.run {
                val lastOrNull =
                    presenter.adapter.items.lastOrNull { it is TeamItem && it.team.team.id == t.team.id } as? TeamItem
                lastOrNull?.run {
                    team.picked = t.picked
                    presenter.adapter.notifyItemChanged(presenter.adapter.items.indexOf(lastOrNull))
                }
            }
        }
    }

    val repository = TeamListStore()
    var viewModel: AllTeamViewModel? = null
    private val diffCallback = TeamDiffCallback()

    init {
        listFragment.activity?.run {
            viewModel = ViewModelProviders.of(this).get(AllTeamViewModel::class.java)
        }
    }

    val adapter = SafeMultiTypeAdapter()

    override fun loadTeams() {
        val onRefreshPage: (List<MyTeamItem>?) -> Unit = this::refreshData
        // This method only ever sets the flag, so a later load runs only after something else
        // clears it.
        if (!repository.loading.get()) {
            repository.loading.set(true)
            // Show cached teams first, unless the cached response carries no team list
            val cache = repository.repository.lastResult
            // A cache without data renders nothing and waits for the refresh, while a missing
            // cache still goes through buildListItems with null.
            if (cache != null) {
                if (cache.data != null) {
                    onRefreshPage(TeamListMapper.buildListItems(cache, viewModel))
                }
            } else {
                onRefreshPage(TeamListMapper.buildListItems(cache, viewModel))
            }
            repository.scope.launch {
                repository.refresh(onRefreshPage)
            }
        }
    }

    fun refreshData(teams: List<MyTeamItem>?) {
        // A null result is treated as an empty list, so the adapter is cleared.
        val allTeams = teams?.toMutableList() ?: mutableListOf()

        // Compares every selected team with every row; 3 selected teams over 40 rows means 120
        // checks, and any single match sets confirmEnabled to true.
        viewModel?.selectedTeams?.forEach { pickedTeam ->
            allTeams.forEach { team ->
                if (team is TeamItem) {
                    if (team.team.team.teamId == pickedTeam.team.teamId) {
                        team.team.picked = true
                        viewModel?.confirmEnabled?.value = true
                    }
                }
            }
        }

        viewModel?.run {
            // A new observer is added on each call, and LiveData hands it the current toggledTeam
            // value once the fragment is started.
            toggledTeam.observe(listFragment, PickedTeamObserver(this@TeamListPresenter))
        }

        // The adapter gets the new list first, and setData is given that same list before the diff
        // is dispatched to it.
        adapter.setItems(allTeams)
        diffCallback.setData(allTeams)
            .calculateDiff()
            .dispatchUpdatesTo(adapter)
    }
}
