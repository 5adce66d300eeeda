/*
 * Inflates the player info header layout and supplies a click listener that opens a user profile
 * page through SmartRouter for the player's userId. Before opening, the listener attaches event
 * params that record the entry point. The listener holds the header view only to get a context for
 * the route.
 */
package com.ss.android.dynamic.cricket.player.header

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.matchdetail.model.PlayerInfo
import com.ss.android.framework.statistic.event2.EventParams

class PlayerInfoHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.player_info_header_view, this)
    }

    class ProfileClickListener(
        private val headerView: PlayerInfoHeaderView,
        private val playerInfo: PlayerInfo
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // An empty or null userId returns here, so players without an id open nothing.
            if (TextUtils.isEmpty(playerInfo.userId)) return
            playerInfo.userId?.let { userId ->
                SmartRouter.buildRoute(headerView.context, "//buzz/user_profile_v2").apply {
                    // A userId that does not parse as a Long, such as "12a", is sent as 0L instead
                    // of stopping the route.
                    withParam("user_id", userId.toLongOrNull() ?: 0L)
                    val eventParams = EventParams(javaClass.name)
                    eventParams.putString("enter_profile_click_by", "players_detail_page", false)
                    eventParams.putString("enter_profile_position", "cricket", false)
                    withEventHelper(eventParams)
                    // The route opens only after the param and the event helper are set on the
                    // builder.
                    open()
                }
            }
        }
    }
}
