/*
 * Shows the groups feed on a native profile page, built on BuzzFeedFragment. The feed engine is
 * set up from the profileInfoModel argument with no remote load at start. In this class, loading
 * happens only when a ProfileEvent with source "forum" arrives over EventBus. The fragment
 * registers in onCreate and unregisters in onDestroy. A followed event empties the list and sets
 * categoryParameter to "-1". A successful event points categoryParameter at the event's forum and
 * reloads from the event's offset. Pull-to-refresh is disabled, and cards are removed by id
 * through onStateChanged.
 */
package com.ss.android.buzz.nativeprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.buzz.share.lite.R

import com.ss.android.buzz.eventbus.ProfileEvent
import com.ss.android.buzz.feed.biz.BuzzFeedFragment
import com.ss.android.buzz.feed.card.supertopic.NativeProfileGroupsSuperTopicBinder
import com.ss.android.buzz.feed.card.supertopic.NativeProfileGroupsSuperTopicModel
import com.ss.android.buzz.feed.dagger.CoreEngineParam
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.feed.SwipeRefreshLayoutCustom
import com.ss.android.utils.dipToPx

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BuzzNativeProfileGroupsFragment : BuzzFeedFragment(), ProfileEventListener {

    /**
     * Read from arguments in createEngineParam and replaced by each successful forum event,
     * including with null.
     */
    private var profileInfo: BuzzProfile? = null

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate so the bus stops delivering events to this
        // destroyed fragment.
        EventBus.getDefault().unregister(this)
    }

    override fun createEmptyLayout(): ViewGroup? {
        val group = super.createEmptyLayout()
        // Inflated without attaching so it can be added to the group. If super returns null, the
        // view is inflated but dropped and null is returned.
        val tv = LayoutInflater.from(context).inflate(
            R.layout.ga, group, false
        )
        group?.addView(tv)
        return group
    }

    /**
     * Preloading is off because the feed is loaded only from onRefreshEvent.
     */
    override fun isPreloadEnabled(): Boolean = false

    override fun createEngineParam(): CoreEngineParam {
        arguments?.let {
            profileInfo = it.getParcelable("profileInfoModel")
        }

        // The category parameter is the forum id as text, e.g. 42 becomes "42". With no profile
        // argument, the nullable toString yields the string "null".
        return CoreEngineParam(
            5,
            CATEGORY_ID,
            profileInfo?.forumId.toString(),
            loadRemoteWhenStart = false
        ).apply {
            // Adds the native-profile-groups source type to the engine's query parameters.
            setQueryExtraParam(
                "source_type",
                CoreEngineParam.CategorySourceType.NATIVE_PROFILE_GROUPS.sourceType
            )
        }
    }

    override fun initAdapterBinders() {
        super.initAdapterBinders()
        adapter?.let {
            // The super-topic binder gets EventParams built from this fragment's eventParams,
            // labelled with the binder's class name.
            it.registerBinder(
                NativeProfileGroupsSuperTopicModel::class.java,
                NativeProfileGroupsSuperTopicBinder(
                    eventParamHelper = EventParams(eventParams, NativeProfileGroupsSuperTopicBinder::class.java.name)
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check keeps a second onCreate from registering again, since EventBus throws when a
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Delivered on the main thread because it touches the adapter and data source. Events from
     * other sources, or events arriving before the page view exists, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onRefreshEvent(event: ProfileEvent?) {
        if (event == null || event.source != "forum") return

        if (!isPageViewCreated()) return

        // Once followed, the cached cards are cleared and the list redrawn, and no load is
        // started.
        if (event.followed) {
            feedDataSource.clear()
            adapter?.notifyDataSetChanged()
            engineParam?.categoryParameter = "-1"
            return
        }

        // Failed events change nothing. A successful one updates categoryParameter only when it
        // carries a profile, then reloads from event.offset.
        if (!event.success) return
        event.profile?.let {
            engineParam?.categoryParameter = it.forumId.toString()
        }
        profileInfo = event.profile
        loadFeed(event.offset, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireView().findViewById<View>(R.id.article_list_refresh_layout) as SwipeRefreshLayoutCustom).setEnabled(false)
        context?.let {
            (requireView().findViewById<View>(R.id.article_list_refresh_layout) as SwipeRefreshLayoutCustom).setProgressViewOffset(
                true,
                -50.dipToPx(it).toInt(),
                -50.dipToPx(it).toInt()
            )
        }
    }

    override fun onStateChanged(id: String, state: Boolean) {
        // Only a non-empty id with state true removes a card. The id must be a decimal number
        // because it is parsed with toLong.
        if (id.isNotEmpty() && state) {
            findCardById(id.toLong())?.let { removeCards(listOf(it)) }
        }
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
        private const val CATEGORY_ID = "392"
    }
}
