/*
 * Hosts a cricket match detail screen. onCreate reads the match id, live id, colour, status and
 * tab from the intent into fields, then sets up a chat view model and a match detail view model.
 * Only after that does it let the base activity run, and createContentFragment builds the content
 * fragment from those same fields. The detail view model gets a listener that passes a live id
 * found later to the chat view model. Polling in both view models starts in onResume and stops in
 * onPause, and a touch outside the commentary's language switch hides it.
 */
package com.ss.android.dynamic.cricket.matchdetail

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventTracker
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.common.util.IntentUtils
import com.ss.android.dynamic.chatroom.ChatRoomViewModel
import com.ss.android.dynamic.chatroom.LiveRoomApi
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.base.CricketBaseActivity
import com.ss.android.dynamic.cricket.base.CricketBaseFragment
import com.ss.android.dynamic.cricket.event.EnterMatchDetailEvent
import com.ss.android.dynamic.cricket.matchdetail.MatchDetailViewModel.LiveIdListener
import com.ss.android.dynamic.cricket.matchdetail.liveroom.view.CommentaryView
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MatchDetailActivity : CricketBaseActivity() {
    companion object {}

    private var viewModel: MatchDetailViewModel? = null
    /**
     * Kept from createContentFragment so onTouchDown can reach the live room fragment; it stays
     * null until that method has run.
     */
    var fragment: MatchDetailFragment? = null
    var chatViewModel: ChatRoomViewModel? = null
    var liveId = ""
    var matchId = ""
    /**
     * Defaults used when the intent carries no status or tab; onCreate overwrites them before the
     * fragment is built.
     */
    var matchStatus = 1
    var tab = 1
    var color = ""
    /**
     * Builds a fresh fragment whose arguments copy the current field values, so the fields must
     * already be filled from the intent before anything calls this.
     */
    override fun createContentFragment(): CricketBaseFragment {
        val matchId = this.matchId
        val liveId = this.liveId
        val color = this.color
        val tab = this.tab
        val matchStatus = this.matchStatus

        val fragment = MatchDetailFragment()
        val args = Bundle()
        args.putString("match_id", matchId)
        args.putString("live_id", liveId)
        args.putInt("match_status", matchStatus)
        args.putInt("tab", tab)
        args.putString("color", color)

        fragment.arguments = args
        this.fragment = fragment
        return fragment
    }

    /**
     * This forwards a live id found later by MatchDetailViewModel to the chat view model. It is
     * dropped while chatViewModel is null. It holds only that view model, not this activity, as
     * MatchDetailViewModel keeps it past a recreation.
     */
    private fun liveIdListener(chatViewModel: ChatRoomViewModel?) = object : LiveIdListener {
        override fun onLiveIdChanged(liveId: String) {
            chatViewModel?.updateLiveId(liveId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val liveRoomApi = LiveRoomApi()
        // Missing extras fall back to fixed defaults, and a null intent gives the same results as
        // missing extras.
        liveId = intent?.getStringExtra("live_id") ?: "6652156925959997697"
        matchId = intent?.getStringExtra("match_id") ?: "187399"
        color = intent?.getStringExtra("color") ?: ""
        matchStatus = intent?.getIntExtra("match_status", 1) ?: 1
        // The tab arrives as a string extra and is parsed here: if it is absent the default 1
        // stays, and a non-numeric value makes toInt throw NumberFormatException.
        intent?.getStringExtra("tab")?.let {
            tab = it.toInt()
        }
        // ViewModelProviders returns the existing view model after a recreation, and then the
        // factory is not called, so the chat view model keeps the live id from its first creation.
        chatViewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return ChatRoomViewModel(liveId, "cricket") as T
            }
        }).get(ChatRoomViewModel::class.java)

        // Created after chatViewModel is assigned, so the listener captures the real instance and
        // not null.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return MatchDetailViewModel(matchId, liveId, liveIdListener(chatViewModel)) as T
            }
        }).get(MatchDetailViewModel::class.java)
        // super.onCreate comes after the fields and view models are set, so anything the base
        // activity does during it sees them filled.
        super.onCreate(savedInstanceState)

        // This runs on the API dispatcher, so the result reaches the UI through postValue; a
        // response without liveInfo posts nothing.
        CoroutineScope(ThreadPools.apiDispatcher).launch {
            val response = liveRoomApi.fetchLiveInfo(liveId, "cricket")
            response.liveInfo?.let {
                chatViewModel?.liveInfo?.postValue(it)
            }
        }

        val position = intent?.getStringExtra("position") ?: ""
        EventReporter.report(EnterMatchDetailEvent(position, matchId))
    }

    override fun onTouchDown(x: Int, y: Int) {
        super.onTouchDown(x, y)

        // Acts only when the fragment shows tab 1, its live room fragment has a view with the
        // commentary card, and the card's language switch is visible.
        fragment?.let { fm ->
            if (fm.currentTab == 1) {
                fm.liveRoomFragment?.let {
                    var commentaryView: CommentaryView? = null
                    it.view?.let {
                        commentaryView = it.findViewById(R.id.commentary_card_view)
                    }
                    if (commentaryView?.findViewById<LinearLayout>(R.id.ll_change_language)?.visibility == View.VISIBLE) {
                        commentaryView!!.findViewById<LinearLayout>(R.id.ll_change_language)!!.let {
                            val location = IntArray(2)
                            it.getLocationOnScreen(location)

                            // Example: a switch at screen position (100, 500) that measures 200 by
                            // 80 covers x 100..300 and y 500..580. A touch at (350, 520) hides it,
                            // while (150, 520) leaves it shown.
                            val left = location[0]
                            val top = location[1]
                            val right = left + it.measuredWidth
                            val bottom = top + it.measuredHeight
                            // Hide the language switch when the touch lands outside of it
                            if (top <= y && bottom >= y && x >= left && x <= right) {
                            } else
                                commentaryView!!.findViewById<LinearLayout>(R.id.ll_change_language)!!.visibility =
                                    View.INVISIBLE
                        }
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stopping both here and restarting them in onResume limits network polling to the time
        // the screen is in the foreground.
        chatViewModel?.stop()
        viewModel?.stopPolling()
    }

    override fun onResume() {
        super.onResume()
        chatViewModel?.start()
        viewModel?.startPolling()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // When this activity is the only one in its task, going back would leave the app, so the
        // package's launch intent is started instead; if there is no such intent, nothing is
        // started.
        if (isTaskRoot) {
            ServiceRegistry.getFirst(EventTracker::class.java)
                .setUserId("Click Notification")
            IntentUtils.getLaunchIntent(this, this.packageName)?.let { launchIntent ->
                startActivity(launchIntent)
            }
        }
    }
}
