/*
 * Drives the team-selection screen shown by AllTeamFragment and shares its state with the tab
 * lists through the activity-scoped AllTeamViewModel. Its nested observers keep
 * viewModel.selectedTeams in step with toggledTeam posts. They enable the cricket_bottom_view
 * button only while at least one team is selected. The confirm path copies the selection into a
 * result Intent and finishes the activity. The favourite path marks the first selected team as
 * favourite and adds FavouriteTeamFragment over the container. TabPagerAdapter builds four
 * TeamListFragments, each told through its arguments which list to query.
 */
package com.ss.android.dynamic.cricket.myteam.select.allteam.presenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.ss.android.buzz.base.SlideBackToggle
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.event.SelectMyTeamsEvent
import com.ss.android.dynamic.cricket.myteam.MyTeamModel
import com.ss.android.dynamic.cricket.myteam.select.allteam.fragment.AllTeamFragment
import com.ss.android.dynamic.cricket.myteam.select.allteam.fragment.TeamListFragment
import com.ss.android.dynamic.cricket.myteam.select.allteam.viewmodel.AllTeamViewModel
import com.ss.android.dynamic.cricket.myteam.select.favouriteteam.ui.FavouriteTeamFragment
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.tablayout.SlidingTabLayout


class AllTeamPresenter(private val teamFragment: AllTeamFragment) {

    /**
     * Stays null if the fragment has no activity when the presenter is built, and every listener
     * reaches it through viewModel?. so the model work is then skipped.
     */
    var viewModel: AllTeamViewModel? = null

    init {
        teamFragment.activity?.run {
            // Scoped to the activity rather than the fragment, so each tab's TeamListPresenter
            // gets this same instance and the same selectedTeams list.
            viewModel = ViewModelProviders.of(this).get(AllTeamViewModel::class.java)
        }
    }

    /**
     * Nested rather than inner, so it is handed the view model and presenter explicitly.
     */
    class TeamToggleObserver(private val viewModel: AllTeamViewModel, private val presenter: AllTeamPresenter) :
        Observer<MyTeamModel> {
        /**
         * The team's picked flag, flipped before the toggle is posted, decides whether it is added
         * or removed, so a toggle replayed to a new view changes nothing; the list works as a set in
         * insertion order and relies on MyTeamModel equality.
         */
        override fun onChanged(t: MyTeamModel?) {
            t?.run {
                if (!t.picked) {
                    viewModel.selectedTeams.remove(t)
                } else if (!viewModel.selectedTeams.contains(t)) {
                    viewModel.selectedTeams.add(t)
                }

                // Runs after every toggle, so removing the last selected team disables the button
                // again; the !! throws if the layout has no cricket_bottom_view.
                presenter.teamFragment.requireView().findViewById<SSTextView>(R.id.cricket_bottom_view)!!.isEnabled =
                    viewModel.selectedTeams.size > 0
            }
        }
    }

    class ConfirmEnabledObserver(private val viewModel: AllTeamViewModel, private val presenter: AllTeamPresenter) :
        Observer<Boolean> {
        override fun onChanged(t: Boolean?) {
            // A null or false value disables the button even when teams are selected; true enables
            // it only if the list is non-empty.
            presenter.teamFragment.requireView().findViewById<SSTextView>(R.id.cricket_bottom_view)!!.isEnabled =
                t == true && viewModel.selectedTeams.size > 0
        }
    }

    inner class HeaderOffsetListener : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            // Offsets can still arrive after the fragment is detached, and requireView below would
            // throw then.
            if (!teamFragment.isAdded) {
                return
            }

            teamFragment.requireView().findViewById<View>(R.id.cricket_myteam_select_header_layout)?.run {
                // Before layout the header height is 0, so the title is shown directly instead of
                // dividing by zero.
                if (height == 0) {
                    teamFragment.requireView().findViewById<SSTextView>(R.id.cricket_title)
                        ?.setText(app.buzz.share.lite.R.string.a0v)
                    return
                }

                // verticalOffset is 0 when expanded and negative as the bar scrolls up, so this is
                // the collapsed fraction: offset -270 on a 300px header gives 0.9, which keeps the
                // title blank, while -285 gives 0.95 and shows it.
                val progress =
                    -verticalOffset.toFloat() / teamFragment.requireView()
                        .findViewById<View>(R.id.cricket_myteam_select_header_layout)?.height!!

                // Show the title once the header is almost fully collapsed
                if (progress > 0.9f) {
                    teamFragment.requireView().findViewById<SSTextView>(R.id.cricket_title)
                        ?.setText(app.buzz.share.lite.R.string.a0v)
                } else {
                    teamFragment.requireView().findViewById<SSTextView>(R.id.cricket_title)?.setText("")
                }
            }
        }
    }

    inner class CloseClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // No result is set here, so the caller gets RESULT_CANCELED unless something set a
            // result earlier.
            teamFragment.activity?.finish()
        }
    }

    inner class FavouriteClickListener(private val comeFrom: String) : View.OnClickListener {
        override fun onClick(v: View?) {
            val favouriteTeamFragment = FavouriteTeamFragment()
            viewModel?.run {
                // Changes the shared models in place: the first team in selection order becomes
                // the favourite, and all of them are marked picked.
                selectedTeams.forEachIndexed { index, myTeamModel ->
                    myTeamModel.favourite = index == 0
                    myTeamModel.picked = true
                }

                val teamsNumber = selectedTeams.size
                EventReporter.report(SelectMyTeamsEvent(comeFrom, teamsNumber))
            }
            // Added rather than replaced, with no back-stack entry, so AllTeamFragment stays in
            // place underneath.
            teamFragment.childFragmentManager?.beginTransaction()
                ?.setCustomAnimations(app.buzz.share.lite.R.anim.a9, app.buzz.share.lite.R.anim.a8)
                ?.add(R.id.cricket_myteam_select_container, favouriteTeamFragment, "cr_mt_sl")
                ?.commit()
        }
    }

    inner class ConfirmClickListener(private val comeFrom: String) : View.OnClickListener {
        override fun onClick(v: View?) {
            viewModel?.run {
                val intent = Intent()
                // Shallow copy, so the Intent holds its own list, but the same model objects; the
                // flags set below also change the entries in selectedTeams.
                val allSelectedTeams = ArrayList(selectedTeams)
                allSelectedTeams.forEachIndexed { index, myTeamModel ->
                    myTeamModel.favourite = index == 0
                    myTeamModel.picked = true
                }
                // putParcelableArrayListExtra requires MyTeamModel to be Parcelable, and the
                // caller must read the same "my_team_model" key.
                intent.putParcelableArrayListExtra("my_team_model", allSelectedTeams)
                teamFragment.activity?.setResult(Activity.RESULT_OK, intent)

                val teamsNumber = selectedTeams.size
                EventReporter.report(SelectMyTeamsEvent(comeFrom, teamsNumber))
            }

            // Runs even when viewModel is null, in which case the activity finishes without a
            // result.
            teamFragment.activity?.finish()
        }
    }

    inner class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            // Swipe-back is only allowed while idle on the first tab
            (teamFragment.activity as? SlideBackToggle)?.setSwipeBackEnabled(
                state == ViewPager.SCROLL_STATE_IDLE &&
                    teamFragment.requireView()
                        .findViewById<SlidingTabLayout>(R.id.cricket_sliding_tabs)!!.getCurrentTab() == 0
            )
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {}
    }

    /**
     * FragmentPagerAdapter calls getItem only when a page's fragment is not already held by the
     * manager, so each tab's list fragment is normally built once.
     */
    inner class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // The else branch cannot be reached while getCount returns 4.
            val token = when(position) {
                0 -> "recommend"
                1 -> "international"
                2 -> "league"
                3 -> "women"
                else -> ""
            }

            val teamListFragment = TeamListFragment()
            val bundle = Bundle()
            // Passing the token in arguments lets it survive fragment recreation.
            bundle.putString("query_select_key", token)

            teamListFragment.arguments = bundle
            return teamListFragment
        }

        override fun getCount() = 4

        /**
         * Titles must stay in the same order as the tokens in getItem; position 2 pairs the
         * "league" query with the "T20 league" tab.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return when(position) {
                0 -> "Recommend"
                1 -> "International"
                2 -> "T20 league"
                3 -> "Women"
                else -> ""
            }
        }
    }
}
