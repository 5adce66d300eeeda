/*
 * Shows a cricket match's live room: a pre-match status, a live scorecard and a paged commentary
 * feed. Both view models come from the host activity, so their LiveData drives everything. Match
 * details pick which cards are visible and fill the scorecard list. Talk updates are merged into
 * the commentary adapter, and scrolling to the bottom asks the view model for more talks. Two
 * flags, one set by each observer, decide together when the "no live content" status replaces the
 * start time.
 */
package com.ss.android.dynamic.cricket.matchdetail.liveroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.selectlanguage.InbuiltLocaleProvider
import com.ss.android.dynamic.chatroom.ChatRoomViewModel
import com.ss.android.dynamic.chatroom.adapter.ChatLoadMoreAdapter
import com.ss.android.dynamic.chatroom.cricket.BowlerCardItem
import com.ss.android.dynamic.chatroom.cricket.ChatHeaderItem
import com.ss.android.dynamic.chatroom.cricket.ChatItem
import com.ss.android.dynamic.chatroom.cricket.HeaderItem
import com.ss.android.dynamic.chatroom.cricket.PartnershipItem
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.matchdetail.MatchDetailViewModel
import com.ss.android.dynamic.cricket.matchdetail.liveroom.adapter.LiveBatsmanBinder
import com.ss.android.dynamic.cricket.matchdetail.liveroom.adapter.LiveBowlerBinder
import com.ss.android.dynamic.cricket.matchdetail.liveroom.adapter.LiveMessageBinder
import com.ss.android.dynamic.cricket.matchdetail.liveroom.adapter.ScoreCardBinder
import com.ss.android.dynamic.cricket.matchdetail.liveroom.view.CommentaryView
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.app.AppLocaleManager
import androidx.core.widget.NestedScrollView as LiveRoomScrollView
import com.ss.android.dynamic.chatroom.cricket.ChatItem2
import com.ss.android.dynamic.chatroom.view.LiveStatusView
import com.ss.android.dynamic.cricket.matchdetail.liveroom.view.ScoreCardView
import com.ss.android.dynamic.cricket.matchdetail.liveroom.view.VSDetailCardView

/**
 * 比赛详情页 - 直播间 Fragment
 */
class LiveRoomFragment : BaseBuzzFragment() {

    /**
     * Activity-scoped view model. It feeds the detail and talks LiveData and serves loadTalks
     * requests.
     */
    private var viewModel: MatchDetailViewModel? = null
    private var chatRoomViewModel: ChatRoomViewModel? = null
    /**
     * Set on the first talks delivery when it has no talks; updateLiveStatus needs this and
     * matchesUnavailable both true.
     */
    private var matchesEmpty = false
    /**
     * Set when a detail update has no matches list at all.
     */
    private var matchesUnavailable = false
    /**
     * True until the first talks delivery has been handled, so the empty check and the initial
     * fill-the-screen load run once.
     */
    private var firstLoad = true

    // The views of fragment_live_room, looked up by the module's ids.
    private val commentary_card_view get() = requireView().findViewById<CommentaryView>(R.id.commentary_card_view)!!
    private val vs_card_view get() = requireView().findViewById<VSDetailCardView>(R.id.vs_card_view)!!
    private val score_card_view get() = requireView().findViewById<ScoreCardView>(R.id.score_card_view)!!
    /**
     * Uses view? rather than requireView, so this yields null instead of throwing when there is no
     * view; every use is null-safe.
     */
    private val live_status_view get() = view?.findViewById<LiveStatusView>(R.id.live_status_view)
    /**
     * A NestedScrollView under an alias. Its scroll position triggers paging, and
     * canScrollVertically(1) tells whether the content already fills the screen.
     */
    private val live_room_nested_scrollview get() = requireView().findViewById<LiveRoomScrollView>(R.id.live_room_nested_scrollview)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_live_room, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs later, when the commentary view asks: 2 once the history is exhausted, otherwise 1,
        // and null if viewModel is still unset.
        commentary_card_view.setGetHistoryInfoMethod {viewModel?.let { if (it.liveRoom.noMore) 2 else 1 }}

        // Both view models are taken from the activity, so they are shared with anything else
        // hosted by it. If activity is null they stay null and no observer is attached.
        chatRoomViewModel = activity?.let { ViewModelProviders.of(it).get(ChatRoomViewModel::class.java) }
        viewModel = activity?.let { ViewModelProviders.of(it).get(MatchDetailViewModel::class.java) }

        // Observes with viewLifecycleOwner, so updates stop once the view is destroyed and the
        // view lookups stay valid.
        viewModel?.detailLiveData?.observe(viewLifecycleOwner, Observer { data ->
            if (data.matches == null) {
                matchesUnavailable = true
                updateLiveStatus(this@LiveRoomFragment)
            }
            // An empty or missing matches list ends here, after the unavailable flag has been
            // recorded; only the first match is shown.
            val firstMatch = data?.matches?.firstOrNull() ?: return@Observer
            when (firstMatch.status) {
                // Status 3 shows the live scorecard. The vs card is hidden first and made visible
                // again only when liveScoreCard is present.
                3 -> {
                    vs_card_view.visibility = View.GONE
                    firstMatch.liveScoreCard?.let { // 只处理 liveScoreCard刷新
                        with(vs_card_view) {
                            // expanded guards the one-time setup: binders and RecyclerView wiring
                            // run on the first scorecard only, and later updates just replace
                            // items.
                            if (!expanded) {
                                presenter.register(HeaderItem::class.java, ScoreCardBinder())
                                presenter.register(PartnershipItem::class.java, LiveBatsmanBinder())
                                presenter.register(BowlerCardItem::class.java, LiveBowlerBinder())
                                findViewById<RecyclerView>(R.id.rv_vs_board)!!.layoutManager = LinearLayoutManager(context)
                                findViewById<RecyclerView>(R.id.rv_vs_board)!!.itemAnimator = null
                                findViewById<RecyclerView>(R.id.rv_vs_board)!!.adapter = presenter
                                visibility = View.VISIBLE
                                expanded = true
                            }
                            // Covers later updates, where the unconditional hide above has run
                            // again even though the card is already set up.
                            if (visibility != View.VISIBLE) {
                                visibility = View.VISIBLE
                            }

                            val current = it.innings?.partnership_current
                            if (current != null) {
                                // Both counts are needed for the detailed title. For example, runs
                                // 45 and balls 30 give "P’SHIP 45(30)"; otherwise only the label
                                // is shown.
                                if (current?.balls != null && current.runs != null) {
                                    findViewById<TextView>(R.id.tv_title)!!.text = "P’SHIP ${current.runs}(${current.balls})"
                                } else {
                                    findViewById<TextView>(R.id.tv_title)!!.text = "P’SHIP "
                                }
                            }
                            // The whole list is replaced and redrawn each time, with no diffing.
                            presenter.setItems(buildItems(it).toMutableList())
                            presenter.notifyDataSetChanged()
                        }
                    }
                    live_status_view?.visibility = View.GONE
                }
                // Status 4 hides the vs card and the status view but leaves the scorecard and
                // commentary as they are.
                4 -> {
                    vs_card_view.visibility = View.GONE
                    live_status_view?.visibility = View.GONE
                }
                else -> {
                    score_card_view.visibility = View.GONE
                    vs_card_view.visibility = View.GONE
                    commentary_card_view.visibility = View.GONE
                    live_status_view?.visibility = View.VISIBLE
                    live_status_view?.setStartTime(firstMatch.startTime.toLong())
                }
            }
        })

        viewModel?.talksLiveData?.observe(viewLifecycleOwner, Observer {
            viewModel?.let { vm ->
                with(commentary_card_view) {
                    // hasMore marks whether the commentary view is set up. The first delivery with
                    // talks registers binders, wires the list and picks the language, then sets it
                    // to true.
                    if (!this.hasMore) {
                        // Nothing is set up for an empty first delivery. Control leaves only the
                        // with block, so the firstLoad handling below still runs.
                        if (it.talks.isNullOrEmpty()) {
                            return@with
                        }
                        this.visibility = View.VISIBLE
                        this.adapter.register(ChatItem::class.java, LiveMessageBinder())
                        this.adapter.register(ChatHeaderItem::class.java, ChatLoadMoreAdapter(
                                loadMoreCallback
                        ))
                        findViewById<RecyclerView>(R.id.rv_commentary)!!.layoutManager = LinearLayoutManager(context)
                        findViewById<RecyclerView>(R.id.rv_commentary)!!.adapter = this.adapter
                        findViewById<RecyclerView>(R.id.rv_commentary)!!.itemAnimator = null

                        // Every inbuilt locale whose key contains the current language code
                        // overwrites localLanguage, so the last match in iteration order wins.
                        ServiceRegistry.getFirst(InbuiltLocaleProvider::class.java).getInbuiltLocales().forEach { entity ->
                            if (entity.key.contains(AppLocaleManager.getInstance().locale.language)) {
                                this.localLanguage = entity.localeEntity.display_name
                            }
                        }

                        findViewById<TextView>(R.id.tv_local)!!.text = this.localLanguage
                        findViewById<TextView>(R.id.tv_english)!!.setOnClickListener(CommentaryView.EnglishClickListener(this, vm))
                        findViewById<TextView>(R.id.tv_local)!!.setOnClickListener(CommentaryView.LocalClickListener(this, vm))
                        findViewById<TextView>(R.id.tv_change_language)!!.setOnClickListener(CommentaryView.ShowPanelClickListener(this))
                        this.hasMore = true
                    }

                    // A type 0 update with no talks leaves the list untouched.
                    if (it.type == 0) {
                        if (it.talks.isNullOrEmpty()) {
                            return@with
                        }
                    }

                    val newEntries = this.adapter.items.toMutableList()

                    // The load-more row is taken off the end before merging, then added back
                    // after, so it always stays the last item.
                    newEntries.lastOrNull()?.takeIf { it is ChatHeaderItem }?.let {
                        newEntries.remove(it)
                    }

                    // Type 2 appends talks after the existing ones. Type 0 prepends them. Any
                    // other type only refreshes the trailing row.
                    if (it.type == 2) {
                        newEntries.addAll(it.talks)
                    } else if (it.type == 0) {
                        // preUpdate holds how many leading entries the previous type 0 update
                        // counted in its filter. For example, with preUpdate 3 and items a b c d
                        // e, dropping leaves d e; new talks x y with filter 2 give x y d e and set
                        // preUpdate to 2.
                        if (preUpdate != 0) {
                            newEntries.drop(preUpdate).let { d ->
                                newEntries.clear()
                                newEntries.addAll(d)
                            }
                        }

                        preUpdate = it.filter ?: 0
                        newEntries.addAll(0, it.talks)
                    }
                    // The trailing row is built from isNoHistory's result, and 0 is used when it
                    // yields null.
                    val maxIdx = isNoHistory.invoke() ?: 0
                    newEntries.add(ChatHeaderItem(maxIdx))

                    this.adapter.setItems(newEntries)

                    // Only ChatItem2 entries go into the diff, and its result is dispatched to the
                    // same adapter whose items were just set.
                    this.diffCallback.setData(newEntries.filterIsInstance<ChatItem2>()).calculateDiff().dispatchUpdatesTo(this.adapter)
                }
            }

            // On the first delivery, an empty talks list records matchesEmpty. If the content is
            // too short to scroll, another page is requested so the feed can fill the screen.
            if (firstLoad) {
                if (it.talks.isEmpty()) {
                    this.matchesEmpty = true
                    updateLiveStatus(this@LiveRoomFragment)
                }
                firstLoad = false

                if (!live_room_nested_scrollview.canScrollVertically(1)) {
                    viewModel?.loadTalks()
                }

            }
        })

        live_room_nested_scrollview.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {

            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // scrollY equals child height minus viewport height only at the very bottom. Talks
                // are then loaded, but only when the commentary card is showing.
                if (scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight) {
                    if (commentary_card_view.visibility == View.VISIBLE) {
                        viewModel?.loadTalks()
                    }
                }
            }
        })
    }

    // The commentary's load-more row asks for the next page of older talks.
    private val loadMoreCallback: () -> Unit = { viewModel?.loadTalks() }

    override fun onDestroyView() {
        super.onDestroyView()
    }



    /**
     * Adds no parameters of its own to events.
     */
    override fun fillEventParams(helper: EventParams) {
    }

    companion object {
        /**
         * Called from both observers. The status view switches to the fixed string only after both
         * a detail update without matches and an empty first talks delivery have been seen, in
         * either order.
         */
        fun updateLiveStatus(liveRoomFragment: LiveRoomFragment) {
            if (liveRoomFragment.matchesEmpty && liveRoomFragment.matchesUnavailable){
                liveRoomFragment.live_status_view?.setStartTimeRes(app.buzz.share.lite.R.string.a05)
                liveRoomFragment.live_status_view?.visibility = View.VISIBLE
            }
        }
    }

}
