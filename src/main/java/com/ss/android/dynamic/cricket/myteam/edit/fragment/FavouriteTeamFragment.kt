/*
 * Screen for choosing one favourite among the user's selected teams. On view creation it builds a
 * FavouriteTeamPresenter and reads the selected teams from the activity-scoped TeamListViewModel.
 * It wires the title bar's back button and right icon to the presenter's listeners, then hands the
 * teams to the presenter to fill the grid. When the select screen, opened for result by the
 * presenter, returns OK, the team list it sends back replaces the grid's contents. Swipe-back is
 * switched off while the page is resumed and back on when the page slides out.
 */
package com.ss.android.dynamic.cricket.myteam.edit.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.ss.android.buzz.base.SlideBackBuzzFragment
import com.ss.android.buzz.base.SlideBackToggle
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.myteam.edit.CricketMyTeamEditActivity
import com.ss.android.dynamic.cricket.myteam.edit.allteam.viewmodel.TeamListViewModel
import com.ss.android.dynamic.cricket.myteam.edit.presenter.FavouriteTeamPresenter
import com.ss.android.dynamic.cricket.myteam.edit.presenter.FavouriteTeamPresenter.BackClickListener
import com.ss.android.dynamic.cricket.myteam.edit.presenter.FavouriteTeamPresenter.SelectTeamClickListener
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView

class FavouriteTeamFragment : SlideBackBuzzFragment() {
  /**
   * Null until onViewCreated, so a result that arrives before then is dropped by the safe call.
   */
  private var presenter: FavouriteTeamPresenter? = null

  override fun createContentView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.cricket_myteam_edit_favourite_fragment, container, false);
  }

  override fun onResume() {
    super.onResume()
    // Swipe-back stays off while this page is resumed
    val toggle = activity as? SlideBackToggle
    toggle?.setSwipeBackEnabled(false)
  }

  override fun onSlideExit(exitView: View) {
    super.onSlideExit(exitView)
    (activity as? SlideBackToggle)?.setSwipeBackEnabled(true)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    presenter = FavouriteTeamPresenter(this)
    presenter?.run {
      // This return exits onViewCreated when there is no activity, leaving the title bar unwired
      // and the grid empty.
      val allTeamViewModel = ViewModelProviders.of(activity ?: return)
          .get(TeamListViewModel::class.java)
      val teamModels = allTeamViewModel.selectedTeams.value
      val titleBarLayout = requireView().findViewById<View>(R.id.cricket_title_bar_layout)!!
      titleBarLayout.findViewById<SSTextView>(R.id.cricket_title)!!.setText(
          app.buzz.share.lite.R.string.team_settings_my_fav_team)
      requireView().findViewById<View>(R.id.cricket_title_bar_layout)!!
          .findViewById<SSImageView>(R.id.cricket_left_icon)!!
          .setOnClickListener(BackClickListener(this))
      requireView().findViewById<SSImageView>(R.id.cricket_right_icon)!!
          .setOnClickListener(SelectTeamClickListener(this))
      updateTeams(teamModels)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only this request code with RESULT_OK reloads the grid; a cancelled select screen leaves the
    // current grid and favourite unchanged.
    if (requestCode == CricketMyTeamEditActivity.REQUEST_REMOVE_TEAM && resultCode == Activity.RESULT_OK) {
      presenter?.updateTeams(
          data?.getParcelableArrayListExtra("my_team_model"))
    }
  }

  override fun fillEventParams(extraData: EventParams) {
  }

}
