package com.ss.android.dynamic.cricket.player

import android.os.Bundle
import com.ss.android.dynamic.cricket.base.CricketBaseActivity
import com.ss.android.dynamic.cricket.base.CricketBaseFragment
import com.ss.android.dynamic.cricket.event.EnterPlayersDetailEvent
import com.ss.android.framework.statistic.event.EventReporter

class PlayerInfoActivity : CricketBaseActivity() {

    companion object

    private var playerId = ""
    private var color = ""

    /**
     * The fragment reads these two values back under the same keys, "player_id" and "color".
     */
    override fun createContentFragment(): CricketBaseFragment {
        return PlayerInfoFragment().apply {
            arguments = Bundle().apply {
                putString("player_id", this@PlayerInfoActivity.playerId)
                putString("color", color)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate so both fields are already set if createContentFragment
        // runs inside it. A missing extra becomes an empty string, never null.
        playerId = intent?.getStringExtra("player_id") ?: ""
        color = intent?.getStringExtra("color") ?: ""
        super.onCreate(savedInstanceState)
        EventReporter.report(EnterPlayersDetailEvent(playerId))
    }

}
