/*
 * Shows the feed of posts for one point of interest inside the shared feed framework, with
 * preloading on and pull-to-refresh off. onCreate reads poi_id and sort_type from the arguments,
 * then fills eventParams with page context and reports the page entry. createEngineParam turns
 * those values into the feed query. The sort type chooses both the query parameter and the
 * category_name sent with events. onFeedVisible and onFeedInvisible report stream enter and stay
 * events in both the old and the V3 form, then mark later visits as "Resume".
 */
package com.ss.android.buzz.poi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.event.BuzzEvent
import com.ss.android.buzz.event.BuzzEventParams
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.biz.BuzzFeedFragment
import com.ss.android.buzz.feed.dagger.CoreEngineParam
import com.ss.android.buzz.feed.framework.FeedExtendAdapter
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.feed.SwipeRefreshLayoutCustom

class BuzzPoiDetailFragment : BuzzFeedFragment() {

    private var poiId: String? = null
    private var sortType: String? = null

    override fun createAdapter(): FeedExtendAdapter {
        return FeedExtendAdapter()
    }

    override fun isPreloadEnabled() = true

    override fun getLayoutId() = R.layout.d8

    override fun getKey(): String {
        return "522"
    }

    override fun getFeedListId(): Int {
        return R.id.article_list
    }

    override fun createEmptyLayout(): ViewGroup {
        // The empty-state view is inflated into the topic_empty_layout container already present
        // in this page's layout.
        val v = requireView().findViewById<RelativeLayout>(R.id.topic_empty_layout)!!
        LayoutInflater.from(requireContext()).also {
            it.inflate(R.layout.dr, v, true)
        }
        val textView = v.findViewById<SSTextView>(R.id.base_empty_text)!!
        textView.text = resources.getString(R.string.tz)
        return v
    }

    override fun createEngineParam(): CoreEngineParam {
        val param = CoreEngineParam(15, "522", poiId ?: "")
        // "Popular" asks for sort_type 0 and "Realtime" for 1. Any other value asks only for
        // featured posts instead of a sort order.
        when (sortType) {
            "Popular" -> param.setQueryExtraParam("sort_type", "0")

            "Realtime" -> param.setQueryExtraParam("sort_type", "1")

            else -> param.setQueryExtraParam("only_featured", "1")
        }
        return param
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun fillEventParams(helper: EventParams) {
        helper.putString("View", "poi_detail_page", false)
        // Uses the fixed key "522" even when onCreate stored "5222" for a non-Popular sort.
        helper.putString("category_name", key, false)
        helper.putString("View Channel", key, false)
    }

    override fun onFeedVisible(startTime: Long) {
        // Nothing is reported when eventParams is null.
        if (eventParams != null) {
            val ev = BuzzEvent.StreamEnterEvent()
            with(BuzzEventParams) { ev.parseBuzzStreamEnterParam(eventParams) }
            ev.mEnterBy = eventParams.getString("Enter By")
            EventReporter.report(context, ev)
            EventReporter.report(context, ev.toV3(eventParams))
            // Later enter and stay events then carry "Resume" as Enter By instead of the original
            // source.
            setEnterBy("Resume")
        }
    }

    override fun onFeedInvisible(timeElapsed: Long) {
        val ev = BuzzEvent.StreamStayEvent()
        with(BuzzEventParams) { ev.parseBuzzStreamStayParam(eventParams) }
        ev.mEnterBy = eventParams.getString("Enter By")
        // Divides timeElapsed by 1000, so a value of 2500 becomes a stay time of 2.5.
        ev.mStayTime = timeElapsed.toDouble() / 1000.0
        EventReporter.report(context, ev)
        EventReporter.report(context, ev.toV3(eventParams))
        setEnterBy("Resume")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so poiId and sortType are already set during the base
        // class's creation. A missing poi_id becomes an empty string and a missing sort_type
        // becomes "Popular".
        poiId = arguments?.getString("poi_id") ?: ""
        sortType = arguments?.getString("sort_type") ?: "Popular"
        super.onCreate(savedInstanceState)
        eventParams.putString("follow_source", "popular", false)
        eventParams.putString("enter_profile_position", "poi_detail_page", false)
        eventParams.putString("enter_from", "poi_detail_page", false)
        eventParams.putString("comment_click_by", "click_list_page", false)
        eventParams.putString("poi_follow_position", "poi_detail_page", false)
        // Any sort other than Popular is reported under the separate category 5222.
        if (sortType == "Popular") {
            eventParams.putString("category_name", "522", false)
        } else {
            eventParams.putString("category_name", "5222", false)
        }
        eventParams.putString("share_type", "poi", false)
        eventParams.putString("action_position", "channel", false)
        eventParams.putString("poi_id", "${poiId}", false)
        // Sent once per creation, after every parameter above is in place.
        EventReporter.report(context, BuzzStatEvents.EnterPoiPage(eventParams))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SwipeRefreshLayoutCustom>(R.id.article_list_refresh_layout)!!
            .also {
                // Turns pull-to-refresh off. The progress indicator's start and end offsets are
                // both set 50 dp above the top of the list.
                it.isEnabled = false
                context?.let { context ->
                    requireView().findViewById<SwipeRefreshLayoutCustom>(R.id.article_list_refresh_layout)!!.setProgressViewOffset(
                        true,
                        -ScreenUtils.dpToPx(context, 50).toInt(),
                        -ScreenUtils.dpToPx(context, 50).toInt()
                    )
                }
            }
    }

    companion object
}
