/*
 * Shows a BuzzMatchModel as a titled, horizontally scrolling row of match cards with an optional
 * trailing "more" entry, and reports show and click events. The constructor sets up the
 * RecyclerNestedView once: full screen width, an adapter for two item types, edge spacing and a
 * MatchSnapHelper whose snap callback stores the index and reports that card as shown. bind stores
 * the model in matchData, rebuilds the adapter list and reports the card at the current
 * snapPosition. The card adapter calls back into DefaultMatchActionListener, which reads matchData
 * at click time to fill event fields and then routes to the match page.
 */
package com.ss.android.buzz.feed.cricketmatch.view

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.buzz.share.lite.R
import com.bytedance.router.SmartRouter
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.adapter.EntranceAdapter
import com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.adapter.MatchCardAdapter
import com.ss.android.buzz.feed.cricketmatch.model.BuzzMatchModel
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.buzz.view.SimpleLinearDecoration
import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.MatchModel
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.pager2recycler.RecyclerNestedView
import com.ss.android.utils.safeGet
import java.net.URLEncoder
import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.drakeet.multitype.MultiTypeAdapter

/**
 * eventParamHelper is shared by trackCardShown and the more button, and both write into it, so
 * keys such as match_id stay set for later reports from this holder.
 */
class CricketMatchViewHolder(itemView: View, val eventParamHelper: EventParams) : FeedViewHolder<BuzzMatchModel>(itemView), LayoutContainer {

    /**
     * Dispatches by item class: Match items go to MatchCardAdapter and TextHolder items to
     * EntranceAdapter, both registered in init.
     */
    private val adapter: MultiTypeAdapter = SafeMultiTypeAdapter()
    private val matchListener: MatchActionListener
    /**
     * Index of the card reported as shown; only snap callbacks change it, and trackCardShown reads
     * it.
     */
    private var snapPosition: Int = 0

    companion object {
        /**
         * 8 dp in pixels, computed once per process and used as the offset before the first item
         * and after the last.
         */
        val spacing = ScreenUtils.dpToPx(BaseApplication.getInstance(), 8f).toInt()
    }

    /**
     * Null until the first bind, so getMatchType returns null and the category and openUrl lookups
     * yield nothing.
     */
    var matchData: BuzzMatchModel? = null
    override val containerView: View?
        get() = itemView

    init {
        matchListener = DefaultMatchActionListener()
        // Width is set to the full screen width and the params are assigned back so the view picks
        // up the change; if the view has no layout params, the block is skipped.
        itemView.findViewById<RecyclerNestedView>(R.id.cricketRecyclerView)!!.layoutParams?.apply {
            width = ScreenUtils.getScreenWidth(itemView.context)
            itemView.findViewById<RecyclerNestedView>(R.id.cricketRecyclerView)!!.layoutParams = this
        }
        // Parameters handed to every card, built from eventParamHelper; cricket_detail_position
        // falls back to "channel" unless it already reads "cricket" or "match_card", and
        // onMatchClick later branches on this value.
        val cricketHelper = EventParams(eventParamHelper, MatchModel.Match::class.java.name)
        if (cricketHelper.getString("cricket_detail_position") != "cricket" &&
            cricketHelper.getString("cricket_detail_position") != "match_card"
        ) {
            cricketHelper.putString("cricket_detail_position", "channel", false)
        }
        adapter.register(MatchModel.Match::class.java, MatchCardAdapter(cricketHelper, matchListener))
        adapter.register(MatchModel.TextHolder::class.java, EntranceAdapter(EventParams(eventParamHelper, MatchModel.TextHolder::class.java.name)))

        val context = itemView.context
        val layoutManager = LinearLayoutManager(context)
        // Horizontal orientation turns the list into a single swipeable row of cards.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        itemView.findViewById<RecyclerNestedView>(R.id.cricketRecyclerView)!!.layoutManager = layoutManager
        // Draws a divider between items and adds the spacing before the first item and after the
        // last.
        val layoutDecoration = SimpleLinearDecoration(context, LinearLayout.HORIZONTAL).apply {
            setDividerResource(R.drawable.a5p)
            firstOffset = spacing
            lastOffset = spacing
        }
        itemView.findViewById<RecyclerNestedView>(R.id.cricketRecyclerView)!!.addItemDecoration(layoutDecoration)
        itemView.findViewById<RecyclerNestedView>(R.id.cricketRecyclerView)!!.adapter = adapter

        // Repeat taps are throttled. The work runs on the common dispatcher: it tags the entrance
        // position, reports the entrance click, then opens matchData's openUrl, while moreUrl only
        // decides in bind whether this button shows.
        itemView.findViewById<LinearLayout>(R.id.action_more)!!.setOnClickListener(object : ThrottledClickListener(200) {
            override fun onThrottledClick(view: View) {
                GlobalScope.launch(ThreadPools.commonDispatcher) {
                    eventParamHelper.putString("cricket_entrance_position", "channel_card_more", false)
                    EventReporter.report(BuzzStatEvents.CricketMainEntranceClick(eventParamHelper))
                    SmartRouter.buildRoute(itemView.context ?: FrameworkGlobals.application, matchData?.openUrl)
                        .withEventHelper(eventParamHelper).open()
                }
            }
        })
        // The snap helper reports the target index after each fling; storing it and reporting the
        // card keeps the show event in step with the card the row settles on.
        val snapHelper = MatchSnapHelper()
        snapHelper.attachToRecyclerView(itemView.findViewById<RecyclerNestedView>(R.id.cricketRecyclerView))
        snapHelper.setOnSnapListener(object : MatchSnapHelper.OnSnapListener {
            override fun onSnap(position: Int) {
                this@CricketMatchViewHolder.snapPosition = position
                trackCardShown()
            }
        })
    }

    /**
     * Type 0 gives "cricket" and 1 gives "Kabaddi"; any other value, or no model, gives null, so
     * callers leave match_type unset.
     */
    fun getMatchType(): String? {
        if (matchData?.type == 0) {
            return "cricket"
        } else if (matchData?.type == 1) {
            return "Kabaddi"
        }
        return null
    }

    fun trackCardShown() {
        // snapPosition may be stale after a rebind or RecyclerView.NO_POSITION from the snap
        // helper. Only a Match item is reported: with 3 matches plus an entrance, a snap to index
        // 3 reports nothing.
        val matchModel = adapter.items.safeGet(snapPosition)
        if (matchModel is MatchModel.Match) {
            eventParamHelper.putString("cricket_position", "channel", false)
            eventParamHelper.putString("match_id", matchModel.matchId, false)
            getMatchType()?.let { eventParamHelper.putString("match_type", it, false) }
            matchData?.category?.let { eventParamHelper.putInt("match_category", it) }
            EventReporter.report(BuzzStatEvents.MatchCardShow(eventParamHelper))
        }
    }

    /**
     * snapPosition is not reset here, so the show event after a rebind uses the last snapped index.
     */
    override fun bind(data: BuzzMatchModel) {
        // Set first, so that trackCardShown and later clicks read this model.
        matchData = data
        containerView?.findViewById<SSTextView>(R.id.cricket_match_title)?.apply {
            text = data.title
        }
        // Order is every match in model order, then one TextHolder when moreUrl is non-empty; for
        // example, 2 matches plus a moreUrl give 3 items, with the entrance at index 2.
        val dataList = mutableListOf<Any>()
        dataList.addAll(data.cardList)
        // isEmpty is true for both null and "", so either hides the more button and leaves out the
        // entrance item.
        if (android.text.TextUtils.isEmpty(data.moreUrl)) {
            containerView?.findViewById<LinearLayout>(R.id.action_more)?.visibility = View.GONE
        } else {
            containerView?.findViewById<LinearLayout>(R.id.action_more)?.visibility = View.VISIBLE
            dataList.add(MatchModel.TextHolder(data.moreUrl))
        }
        // The whole list is replaced and fully refreshed, with no diffing.
        adapter.items = dataList
        adapter.notifyDataSetChanged()
        // Reports the card at snapPosition as shown right after each bind.
        trackCardShown()
    }

    override fun onAttach() {}

    override fun onDetach() {}

    /**
     * DefaultMatchActionListener implements this, and it is handed to MatchCardAdapter in init.
     */
    interface MatchActionListener {
        fun onMatchClick(item: MatchModel.Match, cricketHelper: EventParams)
        fun onMatchTabClick(matchModel: MatchModel.Match, cricketHelper: EventParams)
    }

    /**
     * Being inner, it reads the holder's matchData and containerView when a click happens, so a
     * recycled holder uses its latest bind.
     */
    inner class DefaultMatchActionListener : MatchActionListener {
        /**
         * The parameter eventParamHelper shadows the holder's field, so these writes go to the
         * params the card adapter passes in.
         */
        override fun onMatchClick(match: MatchModel.Match, eventParamHelper: EventParams) {
            GlobalScope.launch(ThreadPools.commonDispatcher) {
                eventParamHelper.putString("match_id", match.matchId, false)
                matchData?.category?.let { eventParamHelper.putInt("match_category", it) }
                getMatchType()?.let { eventParamHelper.putString("match_type", it, false) }
                EventReporter.report(BuzzStatEvents.MatchDetailPageClick(eventParamHelper))

                // Status 1 or 2 opens tab "0"; every other status opens tab "1", so status 3 gives
                // "1".
                val tab = if (match.status == 1 || match.status == 2) "0" else "1"

                val position = eventParamHelper.getString("cricket_detail_position")
                // With position "cricket", openUrl is opened directly with the match fields as
                // route parameters; any other position wraps the detail route in extra_redirect
                // instead.
                if (position == "cricket") {
                    SmartRouter.buildRoute(containerView?.context ?: FrameworkGlobals.application, matchData?.openUrl)
                        .withParam("live_id", match.liveId)
                        .withParam("match_id", match.matchId)
                        .withParam("match_status", match.status)
                        .withParam("tab", tab)
                        .withParam("position", position)
                        .open()
                } else {
                    eventParamHelper.putString("cricket_entrance_position", "feed_card", false)
                    // The detail route is built as one string and URL-encoded, so the page behind
                    // openUrl receives it as a single extra_redirect parameter.
                    val url = "//cricket/match_detail?live_id=${match.liveId}&match_id=${match.matchId}&match_status=${match.status}&tab=$tab&position=$position"
                    SmartRouter.buildRoute(containerView?.context ?: FrameworkGlobals.application, matchData?.openUrl)
                        .withEventHelper(eventParamHelper)
                        .withParam("extra_redirect", URLEncoder.encode(url))
                        .withParam("extra_data", true)
                        .withParam("topic_click_position", "match_card")
                        .open()
                }
            }
        }

        /**
         * Runs on the calling thread, unlike onMatchClick. It always asks for tab 2 and always
         * uses the extra_redirect form, whatever the position.
         */
        override fun onMatchTabClick(match: MatchModel.Match, eventParamHelper: EventParams) {
            val position = eventParamHelper.getString("cricket_detail_position")
            eventParamHelper.putString("cricket_entrance_position", "feed_card", false)
            eventParamHelper.putString("match_id", match.matchId, false)
            matchData?.category?.let { eventParamHelper.putInt("match_category", it) }
            getMatchType()?.let { eventParamHelper.putString("match_type", it, false) }
            EventReporter.report(BuzzStatEvents.MatchDetailPageClick(eventParamHelper))
            val url = "//cricket/match_detail?live_id=${match.liveId}&match_id=${match.matchId}&match_status=${match.status}&tab=2&position=$position"
            SmartRouter.buildRoute(containerView?.context ?: FrameworkGlobals.application, matchData?.openUrl)
                .withEventHelper(eventParamHelper)
                .withParam("extra_redirect", URLEncoder.encode(url))
                .withParam("extra_data", true)
                .withParam("topic_click_position", "match_card")
                .open()
        }
    }
}
