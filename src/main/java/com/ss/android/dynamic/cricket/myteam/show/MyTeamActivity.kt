/*
 * Hosts the team show fragment and takes updated team lists back from screens it launches. On
 * RESULT_OK with a "my_team_model" extra, it makes the first team the only focused one. It then
 * stores the list on the fragment, pushes it into the fragment's view model and saves it under
 * "setting_teams".
 */
package com.ss.android.dynamic.cricket.myteam.show

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.ss.android.buzz.topicdetail.tips.TipsGuideModel
import com.ss.android.dynamic.cricket.base.CricketBaseActivity
import com.ss.android.dynamic.cricket.base.CricketBaseFragment
import com.ss.android.dynamic.cricket.myteam.MyTeamModel

class MyTeamActivity : CricketBaseActivity() {
    var fragment: MyTeamFragment? = null

    override fun createContentFragment(): CricketBaseFragment {
        return MyTeamFragment().apply {
            arguments = Bundle().apply {
                putString("live_id", "live_id")
            }
            // Keeps the fragment so onActivityResult can reach it. If no fragment was created, a
            // returned list is ignored.
            fragment = this
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TipsGuideModel.markUgcClicked()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            val teamModels = data?.getParcelableArrayListExtra<MyTeamModel>("my_team_model")
            // With no data or no extra nothing changes. An empty list is still stored, pushed and
            // saved.
            teamModels?.let { teams ->
                if (teams.isNotEmpty()) {
                    teams[0].focus = true
                }

                fragment?.apply {
                    // Only the first team stays focused
                    teams.mapIndexed { index, model ->
                        model.focus = index == 0
                    }
                    this.teams = teams

                    // If the view model or its LiveData is null, this step is skipped, but the
                    // list is still saved.
                    this.teamViewModel?.teams?.value = teams
                    saveTeams(this.teams,"setting_teams")
                }
            }
        }
    }
}
