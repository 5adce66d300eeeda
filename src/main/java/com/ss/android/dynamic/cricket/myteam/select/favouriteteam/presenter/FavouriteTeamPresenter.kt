/*
 * Holds the state of a favourite-team picker screen and the listeners its fragment attaches. The
 * confirm listener asks for login, and once login calls back it puts the team at selectedIndex
 * first with focus set, opens the team show route with that list, reports the pick and finishes
 * the activity. The skip listener hands control to the fragment's back handling. The title
 * listener shows or clears the toolbar title and divider as the app bar collapses. selectedIndex
 * indexes both teams and items, so both lists need the same order.
 */
package com.ss.android.dynamic.cricket.myteam.select.favouriteteam.presenter

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.router.SmartRouter
import com.google.android.material.appbar.AppBarLayout
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.event.PickFavouriteTeamEvent
import com.ss.android.dynamic.cricket.myteam.MyTeamModel
import com.ss.android.dynamic.cricket.myteam.select.favouriteteam.adapter.TeamItem
import com.ss.android.dynamic.cricket.myteam.select.favouriteteam.ui.FavouriteTeamFragment
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.uilib.base.SSTextView
import java.io.Serializable

class FavouriteTeamPresenter(val fragment: FavouriteTeamFragment) {
    var teams: ArrayList<MyTeamModel>? = null
    val helper = SafeMultiTypeAdapter()
    var items: MutableList<TeamItem> = ArrayList()
    /**
     * Defaults to 0, the first team. An index outside the list focuses no team in the confirm
     * listener, leaves team_id empty, and makes clearFavourite do nothing.
     */
    var selectedIndex: Int = 0

    class ConfirmClickListener(private val presenter: FavouriteTeamPresenter) : View.OnClickListener {
        override fun onClick(view: View) {
            // If the fragment is detached or its host is not an AppCompatActivity, the click does
            // nothing.
            val activity = presenter.fragment.activity as? AppCompatActivity ?: return
            // The lambda runs as the login callback, so the reorder, navigation, report and finish
            // only happen after login.
            AccountServiceHolder.accountService.startLogin(activity, "cricket_pick_favourite_team", {
                // The selected team goes first and becomes the focused one
                val selectTeam = mutableListOf<MyTeamModel>()
                var team_id = ""
                // Example: teams [A, B, C] with selectedIndex 2 gives [C, A, B], with C focused. A
                // null teams list opens the route with an empty list and an empty team_id.
                presenter.teams?.forEachIndexed { index, model ->
                    if (index == presenter.selectedIndex) {
                        team_id = model.team.teamId ?: ""
                        model.focus = true
                        selectTeam.add(0, model)
                    } else {
                        selectTeam.add(model)
                    }
                }

                SmartRouter.buildRoute(activity, "//cricket/myteam/show")
                        .withParam("my_team_model", selectTeam as Serializable)
                        .withParam("single_model", "from_select")
                        .open()
                EventReporter.report(PickFavouriteTeamEvent("no_fav_teams", team_id))
                presenter.fragment.activity?.finish()
            })

        }
    }

    class SkipClickListener(private val presenter: FavouriteTeamPresenter) : View.OnClickListener {
        override fun onClick(view: View) {
            presenter.fragment.handleBackPress()
        }
    }

    class TitleOffsetListener(private val presenter: FavouriteTeamPresenter) : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(layout: AppBarLayout, i: Int) {
            // Show the title once the header is almost fully scrolled away
            val height = presenter.fragment.requireView().findViewById<View>(R.id.cricket_myteam_select_header_layout)!!.height
            // The offset i is zero when the app bar is expanded and negative as it collapses. With
            // a header height of 200 and i = -190, rotate is 0.95, which is above 0.9, so the
            // title and its line are shown.
            val rotate = -i.toFloat() / height
            if (rotate > 0.9f) {
                presenter.fragment.requireView().findViewById<SSTextView>(R.id.cricket_title)!!.setText(app.buzz.share.lite.R.string.a0u)
                presenter.fragment.requireView().findViewById<View>(R.id.cricket_title_line)!!.visibility = View.VISIBLE
            } else {
                presenter.fragment.requireView().findViewById<SSTextView>(R.id.cricket_title)!!.setText("")
                presenter.fragment.requireView().findViewById<View>(R.id.cricket_title_line)!!.visibility = View.INVISIBLE
            }
        }
    }

    fun clearFavourite() {
        items.getOrNull(selectedIndex)?.team?.favourite = false
    }
}
