/*
 * Shows the teams chosen earlier as a four-column grid in which the user marks one favourite, with
 * a FavouriteTeamPresenter driving the work. onViewCreated builds the presenter and reads the
 * selected teams from the activity-scoped AllTeamViewModel. It wraps each team in a TeamItem and
 * hands the list to the presenter's adapter, whose TeamItemBinder moves the favourite mark when a
 * cell is tapped. The back icon, header and confirm button get listener objects that hold the same
 * presenter. Swipe-back is off while the screen is resumed, and clearFavourite runs both on back
 * press and on destroy.
 */
package com.ss.android.dynamic.cricket.myteam.select.favouriteteam.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.ss.android.buzz.base.SlideBackBuzzFragment
import com.ss.android.buzz.base.SlideBackToggle
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.myteam.select.allteam.viewmodel.AllTeamViewModel
import com.ss.android.dynamic.cricket.myteam.select.favouriteteam.adapter.TeamItem
import com.ss.android.dynamic.cricket.myteam.select.favouriteteam.adapter.TeamItemBinder
import com.ss.android.dynamic.cricket.myteam.select.favouriteteam.presenter.FavouriteTeamPresenter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView

class FavouriteTeamFragment : SlideBackBuzzFragment() {

    /**
     * Kept so that onDestroy and handleBackPress can call clearFavourite. It stays null until
     * onViewCreated has finished.
     */
    private var presenter: FavouriteTeamPresenter? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.cricket_myteam_select_favourite_fragment, container, false)

    /**
     * Turns the host activity's swipe-back gesture back on once this fragment slides away, undoing
     * onResume. Hosts that are not a SlideBackToggle are skipped.
     */
    override fun onSlideExit(exitView: View) {
        super.onSlideExit(exitView)
        activity?.let { (it as? SlideBackToggle)?.setSwipeBackEnabled(true) }
    }

    override fun onResume() {
        super.onResume()
        activity?.let { (it as? SlideBackToggle)?.setSwipeBackEnabled(false) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter is made each time the view is created and is stored in the field only
        // after setup. If activity is null, it is stored with no items.
        val presenter = FavouriteTeamPresenter(this)

        activity?.let {
            // The ViewModel is scoped to the activity, so this list is shared with other screens
            // of the same activity.
            val list = ViewModelProviders.of(it).get(AllTeamViewModel::class.java).selectedTeams
            requireView().findViewById<SSImageView>(R.id.cricket_left_icon)!!
                .setOnClickListener(FavouriteTeamPresenter.SkipClickListener(presenter))

            requireView().findViewById<AppBarLayout>(R.id.cricket_myteam_select_appbar_layout)!!
                .addOnOffsetChangedListener(FavouriteTeamPresenter.TitleOffsetListener(presenter))
            requireView().findViewById<SSTextView>(R.id.cricket_myteam_select_header_title)!!
                .setText(app.buzz.share.lite.R.string.a0u)
            requireView().findViewById<SSTextView>(R.id.cricket_myteam_select_header_desc)!!
                .setText(app.buzz.share.lite.R.string.a0w)

            // Each team is wrapped in a TeamItem in list order. A null list leaves items empty.
            presenter.teams = list
            presenter.teams?.let {
                for (team in it) {
                    presenter.items.add(TeamItem(team))
                }
            }

            requireView().findViewById<RecyclerView>(R.id.cricket_recycler_view)!!.layoutManager =
                GridLayoutManager(presenter.fragment.context, 4)
            // With no item animator, the notifyItemChanged calls in TeamItemBinder redraw rows
            // without a change animation.
            requireView().findViewById<RecyclerView>(R.id.cricket_recycler_view)!!.itemAnimator = null
            // The binder is registered before the adapter is attached and filled, so TeamItem rows
            // have a binder when they are first laid out.
            presenter.helper.register(TeamItem::class.java, TeamItemBinder(presenter))
            requireView().findViewById<RecyclerView>(R.id.cricket_recycler_view)!!.adapter = presenter.helper
            presenter.helper.setItems(presenter.items)
            presenter.helper.notifyDataSetChanged()
            requireView().findViewById<SSTextView>(R.id.cricket_bottom_view)!!.isEnabled = true
            requireView().findViewById<SSTextView>(R.id.cricket_bottom_view)!!
                .setOnClickListener(FavouriteTeamPresenter.ConfirmClickListener(presenter))
        }
        this.presenter = presenter
    }


    override fun fillEventParams(extraData: EventParams) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.clearFavourite()
    }

    /**
     * Runs clearFavourite before the normal back handling, so leaving by back goes through it just
     * as onDestroy does.
     */
    override fun handleBackPress(): Boolean {
        presenter?.clearFavourite()
        return super.handleBackPress()
    }
}
