/*
 * Shows the saved-items feed on a native profile page, built on BuzzFeedFragment. The engine uses
 * the category_parameter argument, persistence off and no remote load at start. Loading comes from
 * ProfileEvents with source "saved" for the same user as the profile argument, or from a deferred
 * refresh. That deferred refresh is armed by a FlagTimedEvent and runs when the fragment is shown
 * again. A FlagTimedEvent that is not enabled removes the card matching its startTime. The
 * fragment registers on EventBus in onCreate and unregisters in onDestroy. It also fills in fixed
 * tracking parameters.
 */
package com.ss.android.buzz.nativeprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.buzz.share.lite.R

import com.ss.android.buzz.eventbus.ProfileEvent
import com.ss.android.buzz.eventbus.TimedEvent
import com.ss.android.buzz.feed.biz.BuzzFeedFragment
import com.ss.android.buzz.feed.dagger.CoreEngineParam
import com.ss.android.buzz.feed.data.ArticleCardData
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.feed.SwipeRefreshLayoutCustom

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BuzzNativeProfileSavedFragment : BuzzFeedFragment(), ProfileEventListener {
    //待加载方式
    private var refreshWhenShown = false
    private var profileInfo: BuzzProfile? = null

    /**
     * Filled from the category_parameter argument in createEngineParam, defaulting to an empty
     * string.
     */
    private var categoryParameter = ""

    private var firstResume = true

    private var refreshOnShowError = true

    /**
     * Returns refreshOnShowError, which this class never changes from true: the cards' dislike is
     * on.
     */
    override fun hasSupportDislike(): Boolean {
        return refreshOnShowError
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate so the bus stops delivering events to this
        // destroyed fragment.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
        }
    }

    override fun isPreloadEnabled(): Boolean {
        // Preloading is on for this feed.
        return true
    }

    override fun createEmptyLayout(): ViewGroup? {
        val group = super.createEmptyLayout()
        // Inflated with attachToRoot true, so the view lands in the group directly with no
        // addView. If the group is null, nothing is attached.
        LayoutInflater.from(context).inflate(
            R.layout.gi, group, true
        )
        return group
    }

    override fun createEngineParam(): CoreEngineParam {
        arguments?.let {
            categoryParameter = it.getString("category_parameter", "")
        }

        // Persistence is turned off, so this feed's cards are not kept by the engine.
        return CoreEngineParam(
            2,
            CATEGORY_ID,
            categoryParameter,
            loadRemoteWhenStart = false
        ).apply { openPersist = false }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads from offset 0 once per armed refresh when the fragment becomes visible; the flag
        // is reset so later shows do not reload.
        if (!hidden && refreshWhenShown) {
            loadFeed(0L, true)
            refreshWhenShown = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onRefreshEvent(event: ProfileEvent?) {
        // Delivered on the main thread. Events from other sources, or events arriving before the
        // page view exists, are ignored.
        if (event == null || event.source != "saved") return
        if (!isPageViewCreated()) return

        val userId = event.userId
        // Reloads only for a successful event whose userId equals the profile's userId as a Long.
        // If profileInfo is unset, the right side is null.
        if (userId == profileInfo?.userId?.toLong() && event.success) {
            loadFeed(event.offset, true)
        }
    }

    override fun handleArguments(savedInstanceState: Bundle?) {
        super.handleArguments(savedInstanceState)

        // The uid and profile are read from the arguments. A failure while reading is swallowed,
        // and fields not yet set keep their earlier values.
        val bundle = arguments
        bundle?.let {
            try {
                // A missing uid is stored as 0.
                eventParams.putLong("buzz_profile_uid", it.getLong("buzz_profile_uid", 0L))
                profileInfo = bundle.getParcelable("profileInfoModel")
            } catch (e: Exception) {
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The uid is written here too, so it is in eventParams even before handleArguments
            // runs.
            eventParams.putLong("buzz_profile_uid", it.getLong("buzz_profile_uid", 0L))
        }
        // These are fixed tracking values attached to this list's events.
        eventParams.putString("follow_source", "saved", false)
        eventParams.putString("buzz_card_position", "position_profile", false)
        eventParams.putString("favor_position", "channel", false)
        eventParams.putString("enter_from", "click_favorite", false)
        eventParams.putString("comment_click_by", "click_list_page", false)
        // The check keeps a second onCreate from registering again, since EventBus throws when a
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun postEvent(event: TimedEvent) {
        super.postEvent(event)
        // Only FlagTimedEvent is handled; other events go only to super.
        when (event) {
            is TimedEvent.FlagTimedEvent -> {
                // enabled is compared with true, so a null enabled takes the removal branch.
                if (event.enabled == true) {
                    refreshWhenShown = true
                } else {
                    // startTime is matched against card groupIds, e.g. startTime 123 removes the
                    // first ArticleCardData with groupId 123. No match removes nothing.
                    val startTime = event.startTime
                    val item: Any? =
                        adapter?.items?.find { it is ArticleCardData && it.groupId == startTime }
                    (item as? ArticleCardData)?.let { removeCards(listOf(it)) }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireView().findViewById<View>(R.id.article_list_refresh_layout) as SwipeRefreshLayoutCustom).setEnabled(false)
        (requireView().findViewById<View>(R.id.article_list_refresh_layout) as SwipeRefreshLayoutCustom).setProgressViewOffset(
            true,
            -ScreenUtils.dpToPx(context!!, 50).toInt(),
            -ScreenUtils.dpToPx(context!!, 50).toInt()
        )
    }

    override fun onStateChanged(id: String, state: Boolean) {
        // isNullOrEmpty here acts as an empty check, since id is non-null. A card is removed only
        // for a non-empty numeric id with state true.
        if (id.isNullOrEmpty() || state == false) {
            return
        }

        findCardById(id.toLong())?.let { removeCards(listOf(it)) }
    }

    override fun getKey(): String {
        return CATEGORY_ID
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Used both as the engine's category and as this fragment's key.
         */
        private const val CATEGORY_ID = "1001"

        private val TAG = BuzzNativeProfileSavedFragment::class.java.toString()
    }
}
