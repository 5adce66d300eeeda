/*
 * Builds the all-teams selection screen: it inflates the layout, creates an AllTeamPresenter, and
 * attaches that presenter's inner listeners, tab pager adapter and observers to the views. The
 * presenter's view model holds the team selection, which can be preseeded from the arguments.
 * Observers for its toggledTeam and confirmEnabled values are registered with this fragment as
 * lifecycle owner. The "come_from" argument chooses between two setups, which differ in header
 * visibility, back icon, bottom button text and click listener. It also sets the source label sent
 * in the page-show event.
 */
package com.ss.android.dynamic.cricket.myteam.select.allteam.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.event.SelectMyTeamsPageShowEvent
import com.ss.android.dynamic.cricket.myteam.MyTeamModel
import com.ss.android.dynamic.cricket.myteam.select.allteam.presenter.AllTeamPresenter
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.tablayout.SlidingTabLayout

class AllTeamFragment: BaseBuzzFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.cricket_myteam_select_all_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new presenter is made on each view creation. Every listener and adapter below is one
        // of its inner instances, so they all share its view model.
        val allTeamPresenter = AllTeamPresenter(this)

        // Teams passed under "my_team_model" preseed the selection once per view model. If the key
        // is missing, the selection stays empty.
        val myTeamList = this.arguments?.getParcelableArrayList<MyTeamModel>("my_team_model")
        val viewModel = allTeamPresenter.viewModel
        // When the presenter has no view model, the argument list is ignored entirely.
        if (myTeamList != null && viewModel != null && !viewModel.seeded) {
            viewModel.selectedTeams.addAll(myTeamList)
            viewModel.seeded = true
        }
        requireView().findViewById<SSImageView>(R.id.cricket_left_icon)!!
            .setOnClickListener(allTeamPresenter.CloseClickListener())

        requireView().findViewById<AppBarLayout>(R.id.cricket_myteam_select_appbar_layout)!!
            .addOnOffsetChangedListener(allTeamPresenter.HeaderOffsetListener())
        requireView().findViewById<SSTextView>(R.id.cricket_myteam_select_header_title)!!.setText(app.buzz.share.lite.R.string.a0v)
        requireView().findViewById<SSTextView>(R.id.cricket_myteam_select_header_desc)!!.setText(app.buzz.share.lite.R.string.zi)


        val viewPager = requireView().findViewById<ViewPager>(R.id.cricket_view_pager)!!
        viewPager.adapter = allTeamPresenter.TabPagerAdapter(childFragmentManager)
        viewPager.addOnPageChangeListener(allTeamPresenter.PageChangeListener())
        // ViewPager keeps up to three pages on each side of the current one alive, so neighbouring
        // team lists are not rebuilt when tabs change.
        viewPager.offscreenPageLimit = 3

        // The tab strip is bound only after the pager already has its adapter and page listener.
        requireView().findViewById<SlidingTabLayout>(R.id.cricket_sliding_tabs)!!.setViewPager(viewPager)
        // The bottom button starts disabled, even when teams were preseeded above.
        requireView().findViewById<SSTextView>(R.id.cricket_bottom_view)!!.isEnabled = false
        allTeamPresenter.viewModel?.let {
            // Each observer gets both the view model and the presenter, so it can act on the
            // selection whenever its value changes.
            it.toggledTeam.observe(this, AllTeamPresenter.TeamToggleObserver(it, allTeamPresenter))
            it.confirmEnabled.observe(this, AllTeamPresenter.ConfirmEnabledObserver(it, allTeamPresenter))
        }

        // This label is used unless the caller is the edit route, including when the arguments or
        // "come_from" are missing.
        var comeFrom = "no_fav_teams"

        // Example: "//cricket/myteam/edit" gives "setting_teams", hides the header and attaches
        // ConfirmClickListener. Any other value keeps "no_fav_teams" and attaches
        // FavouriteClickListener.
        if (this.arguments?.getString("come_from") == "//cricket/myteam/edit") {
            comeFrom = "setting_teams"

            requireView().findViewById<View>(R.id.cricket_myteam_select_header_layout)!!.visibility = View.GONE
            requireView().findViewById<SSImageView>(R.id.cricket_left_icon)!!
                .setImageDrawable(VectorDrawableCompat.create(requireView().findViewById<SSImageView>(R.id.cricket_left_icon)!!.resources, app.buzz.share.lite.R.drawable.abw, null))
            requireView().findViewById<SSTextView>(R.id.cricket_bottom_view)!!.setText(app.buzz.share.lite.R.string.i7)
            requireView().findViewById<SSTextView>(R.id.cricket_bottom_view)!!
                .setOnClickListener(allTeamPresenter.ConfirmClickListener(comeFrom))
        } else {
            requireView().findViewById<SSImageView>(R.id.cricket_left_icon)!!
                .setImageDrawable(VectorDrawableCompat.create(requireView().findViewById<SSImageView>(R.id.cricket_left_icon)!!.resources, app.buzz.share.lite.R.drawable.a_k, null))
            requireView().findViewById<SSTextView>(R.id.cricket_bottom_view)!!.setText(app.buzz.share.lite.R.string.v8)
            requireView().findViewById<SSTextView>(R.id.cricket_bottom_view)!!
                .setOnClickListener(allTeamPresenter.FavouriteClickListener(comeFrom))
        }

        // Sent on every view creation, after the mode is chosen, so the event carries the final
        // label.
        EventReporter.report(SelectMyTeamsPageShowEvent(comeFrom))
    }

    override fun fillEventParams(extraData: EventParams) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
