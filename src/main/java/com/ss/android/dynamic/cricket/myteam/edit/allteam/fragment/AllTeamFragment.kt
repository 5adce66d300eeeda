/*
 * Runs the screen for editing the user's team list. It inflates the layout, then builds an
 * AllTeamPresenter. The presenter wires the title bar, back button and add button, renders the
 * teams passed in the "my_team_model" argument and observes the shared view model. Teams returned
 * by the selector through onActivityResult take the same presenter update path. Views are found
 * through an id cache that is cleared when the view is destroyed.
 */
package com.ss.android.dynamic.cricket.myteam.edit.allteam.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.myteam.MyTeamModel
import com.ss.android.dynamic.cricket.myteam.edit.CricketMyTeamEditActivity
import com.ss.android.dynamic.cricket.myteam.edit.allteam.presenter.AllTeamPresenter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView

class AllTeamFragment : BaseBuzzFragment() {
    private var presenter: AllTeamPresenter? = null
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.cricket_myteam_edit_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created here rather than earlier because its setup reads views through findCachedView,
        // which needs the fragment's view to exist.
        presenter = AllTeamPresenter(this)
        presenter?.apply {
            // This is null when there are no arguments. updateTeams then renders just the header
            // row and the add row.
            val teamList = arguments?.getParcelableArrayList<MyTeamModel>("my_team_model")

            fragment.findCachedView(R.id.cricket_title_bar_layout)!!
                .findViewById<SSTextView>(R.id.cricket_title)!!
                .setText(app.buzz.share.lite.R.string.a0h)

            fragment.findCachedView(R.id.cricket_title_bar_layout)!!
                .findViewById<SSImageView>(R.id.cricket_left_icon)!!
                .setOnClickListener(AllTeamPresenter.BackClickListener(this))

            (fragment.findCachedView(R.id.cricket_right_icon) as SSImageView)
                .setOnClickListener(AllTeamPresenter.OpenSelectorListener(this))

            updateTeams(teamList)
            // The observer is tied to the fragment's lifecycle. If the live data already holds a
            // value, that value is delivered once the fragment starts and replaces the argument
            // list.
            viewModel?.availableTeams?.observe(fragment, AllTeamPresenter.DataObserver(this))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an accepted result from the add-team request refreshes the list. A cancelled
        // selection leaves the current rows unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == CricketMyTeamEditActivity.REQUEST_ADD_TEAM) {
            presenter?.updateTeams(data?.getParcelableArrayListExtra<MyTeamModel>("my_team_model"))
        }
    }

    /**
     * Delegates to the presenter, which puts the current selection into the activity's result
     * intent.
     */
    fun finishWithResult() {
        presenter?.setResultAndFinish()
    }

    // Looks views up in the fragment's root once and keeps them by id
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null cannot be told apart from a missing entry, so ids that were not found are
        // looked up again on each call.
        var cached = viewCache?.get(id)
        if (cached == null) {
            // Before the view exists or after it is gone, this returns null and caches nothing.
            val root = view ?: return null
            cached = root.findViewById(id)
            viewCache?.put(id, cached)
        }
        return cached
    }

    override fun fillEventParams(extraData: EventParams) {}

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache stops a recreated view from getting views that belong to the
        // destroyed hierarchy.
        clearViewCache()
    }

}
