/*
 * Shows one vote board as a RecyclerView list. Its rows come from SuperTopicVoteViewModel or,
 * once, from the shared TextEllipsizer.boardItems cache. onViewCreated reads the board settings
 * from the fragment arguments and the parcelable "vote_tab_info", registers one binder per row
 * type, then either shows the cached rows or asks the view model to load the board. Each emission
 * of boardUiItems replaces the contents of boardItems and reaches the adapter through
 * BoardDiffCallback. Stage switches arrive as VoteRecord events on the EventBus, which the
 * fragment joins in onViewCreated and leaves in onDestroyView.
 */
package com.ss.android.dynamic.supertopic.topicvote

import com.ss.android.utils.toArrayList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.buzz.topicdialog.TopicShareHost
import com.ss.android.dynamic.supertopic.topicvote.diff.BoardDiffCallback
import com.ss.android.dynamic.supertopic.topicvote.diff.VoteRecord
import com.ss.android.dynamic.supertopic.topicvote.dialog.TextEllipsizer
import com.ss.android.dynamic.supertopic.topicvote.model.SuperTopicVoteOverViewModel
import com.ss.android.dynamic.supertopic.topicvote.view.BannerItemBinder
import com.ss.android.dynamic.supertopic.topicvote.view.BoardItemBinder
import com.ss.android.dynamic.supertopic.topicvote.view.ErrorItem
import com.ss.android.dynamic.supertopic.topicvote.view.ErrorItem2
import com.ss.android.dynamic.supertopic.topicvote.view.LoadMoreBinder
import com.ss.android.dynamic.supertopic.topicvote.view.LoadingItemBinder
import com.ss.android.dynamic.supertopic.topicvote.view.NoMoreBinder
import com.ss.android.dynamic.supertopic.topicvote.view.RetryBinder
import com.ss.android.dynamic.supertopic.topicvote.view.RetryItemBinder
import com.ss.android.dynamic.supertopic.topicvote.view.SuperTopicVoteBoardModel
import com.ss.android.dynamic.supertopic.topicvote.view.VoteHeaderItem
import com.ss.android.dynamic.supertopic.topicvote.view.VoteImageItem
import com.ss.android.dynamic.supertopic.topicvote.view.VoteListItem
import com.ss.android.dynamic.supertopic.topicvote.view.VoteLoadingItem
import com.ss.android.dynamic.supertopic.topicvote.view.VoteRetryItem
import com.ss.android.dynamic.supertopic.topicvote.view.WeekItem
import com.ss.android.dynamic.supertopic.topicvote.view.WeeklyItemViewBinder
import com.ss.android.dynamic.supertopic.topicvote.viewmodel.SuperTopicVoteViewModel
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.page.VisibilityListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

class VoteDetailFragment : BaseBuzzFragment() {

    /**
     * Assigned in onViewCreated. Since it is lateinit, any event handler or binder callback that
     * reaches it before that assignment throws.
     */
    lateinit var detailModel: SuperTopicVoteViewModel
    var overViewModel: SuperTopicVoteOverViewModel? = null
    var boardId: Long = 0
    /**
     * initialStage keeps the stage from the tab info, while selectedStage follows VoteRecord
     * events. The retry binder sends selectedStage only when the two differ, and sends null
     * otherwise.
     */
    var initialStage = 0
    var stageChanged = false
    /**
     * Holds the latest isHistory value. BoardItemBinder reads it through a lambda on each call, so
     * later changes reach the binder that is already registered.
     */
    var voteState = 0
    var curTabPosition = 0
    var showSecondTab = false
    var enterSubTab = 0
    var endTimestamp = 0L
    var selectedStage = 0

    private val adapter = SafeMultiTypeAdapter()
    /**
     * This single list instance is handed both to adapter.items and to the diff callback. It is
     * therefore refilled in place and never reassigned.
     */
    private val boardItems = mutableListOf<VoteListItem>()
    private val diffHelper = BoardDiffCallback()
    private var category = ""
    private var boardHistory = arrayListOf<String>()
    private var boardColors: List<String> = arrayListOf()
    private var enterCategory = ""

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStageSwitch(stageEvent: VoteRecord) {
        // Computed for every event, including events whose timestamp does not match this board.
        stageChanged = initialStage != stageEvent.index
        // Reloads only for this board and only when the stage really changes. With boardId 7 and
        // selectedStage 3, an event (timestamp 7, index 2) loads stage 2. A repeat of the same
        // event then does nothing.
        if (stageEvent.timestamp == boardId && selectedStage != stageEvent.index) {
            selectedStage = stageEvent.index
            detailModel.loadBoard(boardId = boardId, stage = selectedStage)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.o9, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // greenrobot EventBus throws if a subscriber registers twice, so the check keeps a
        // recreated view from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        detailModel = ViewModelProviders.of(this).get(SuperTopicVoteViewModel::class.java)

        // Without arguments, or without "vote_tab_info", the fields keep their defaults, such as
        // boardId 0 and an empty category.
        arguments?.let { args ->
            overViewModel = args.getParcelable("vote_tab_info")
            curTabPosition = args.getInt("cur_tab_position")
            showSecondTab = args.getBoolean("vote_show_second_tab")
            enterCategory = args.getString("vote_enter_which_category") ?: ""
            enterSubTab = args.getInt("vote_enter_which_sub_tab")
        }
        overViewModel?.let {
            boardId = it.boardId
            // A null history list becomes an empty list, so the picker always receives a non-null
            // list.
            boardHistory = it.boardHistoryList?.let { list -> list.toArrayList() } ?: arrayListOf()
            category = it.categoryEn ?: ""
            boardColors = it.boardColor ?: arrayListOf()
            endTimestamp = it.endTimestamp
            initialStage = it.currentStage
            selectedStage = it.currentStage
            eventParams.putString("vote_category", category, false)
            eventParams.putString("ranking_sub_tab", it.boardNameEn, false)
        }

        val recyclerView: RecyclerView = requireView().findViewById(R.id.vote_detail_recy)!!
        recyclerView.layoutManager = LinearLayoutManager(context)

        adapter.register(VoteImageItem::class.java,
            BannerItemBinder(overViewModel?.banner, showSecondTab))
        adapter.register(WeekItem::class.java,
            WeeklyItemViewBinder(
                {
                    // The picker opens only when a FragmentManager is available. The click is
                    // reported before the first registered TopicShareHost shows it.
                    fragmentManager?.let {
                        EventReporter.report(
                            BuzzStatEvents.PastRankingClickEvent(
                                overViewModel?.categoryEn ?: "",
                                overViewModel?.boardNameEn ?: "")
                        )
                        ServiceRegistry.getFirst(TopicShareHost::class.java).showPicker(
                            it,
                            "vote_board_weekly_switch",
                            boardHistory,
                            boardId,
                            category,
                            overViewModel?.boardNameEn ?: "",
                            initialStage
                        )
                    }
                },
                overViewModel?.resetCycle ?: 1,
                category))
        adapter.register(SuperTopicVoteBoardModel::class.java,
            BoardItemBinder(boardColors,
                endTimestamp,
                { voteState != 1 },
                eventParams,
                { boardItems.indexOf(it) }))
        adapter.register(VoteLoadingItem::class.java, LoadingItemBinder())
        adapter.register(ErrorItem::class.java, RetryItemBinder({
            // Passing null when the user is back on the initial stage makes the retry match the
            // first load below.
            detailModel.loadBoard(boardId = boardId, stage = if (selectedStage != initialStage) selectedStage else null)
        }))
        adapter.register(VoteRetryItem::class.java, LoadMoreBinder({
            // The two more-loading binders differ only in this flag. It is set before loadType
            // changes, so whatever observes loadType sees the new flag.
            detailModel.isLoaded = false
            detailModel.loadType.value = SuperTopicVoteViewModel.VoteLoadType.BOARD_LOAD_MORE
        }))
        adapter.register(ErrorItem2::class.java, RetryBinder({
            detailModel.isLoaded = true
            detailModel.loadType.value = SuperTopicVoteViewModel.VoteLoadType.BOARD_LOAD_MORE
        }))
        adapter.register(VoteHeaderItem::class.java, NoMoreBinder())
        recyclerView.adapter = adapter

        detailModel.boardUiItems.observe(viewLifecycleOwner, Observer {
            // Copies the emitted rows into the shared list, so the adapter and the diff callback
            // see the same contents.
            boardItems.clear()
            boardItems.addAll(it)
            adapter.items = boardItems
            // adapter.items is set before dispatching, so rows rebound by the diff updates read
            // the new data.
            diffHelper.setData(boardItems).calculateDiff().dispatchUpdatesTo(adapter)
        })
        detailModel.isHistory.observe(viewLifecycleOwner, Observer {
            voteState = it
        })

        // Show the cached board items when this is the category and sub tab the user entered on
        if (TextEllipsizer.boardItems.isNotEmpty() && category.lowercase(Locale.getDefault()) == enterCategory.lowercase(Locale.getDefault()) && curTabPosition == enterSubTab) {
            // Uses the cached rows only when the category (compared case-insensitively) and the
            // tab position match those entered on. For example, "Music" versus "music" at tab 0
            // versus 0 uses the cache.
            boardItems.clear()
            boardItems.addAll(TextEllipsizer.boardItems)
            adapter.items = boardItems
            diffHelper.setData(boardItems).calculateDiff().dispatchUpdatesTo(adapter)
            // Clearing the cache makes it a one-time hand-off: later fragments fail the isNotEmpty
            // check and load normally.
            TextEllipsizer.boardItems.clear()
            addVisibilityListener(visibilityListener)
            // Returning early skips the network load below. The visibility listener is still
            // attached first, as on the normal path.
            return
        }
        detailModel.loadBoard(boardId = boardId, stage = null)
        addVisibilityListener(visibilityListener)
    }


    /**
     * Property initializers run when the fragment is constructed, so this listener already exists
     * when onViewCreated attaches it. It reports the sub-tab entry each time the page becomes
     * visible.
     */
    private val visibilityListener = object : VisibilityListener {
        override fun onVisibilityChanged(isVisible: Boolean) {
            if (isVisible)  {
                EventReporter.report(
                    BuzzStatEvents.EnterRankSubTabEvent(
                        overViewModel?.categoryEn ?: "",
                        boardId,
                        overViewModel?.boardNameEn ?: "",
                        "native")
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated. A later view creation registers the
        // fragment again.
        EventBus.getDefault().unregister(this)
    }

    override fun fillEventParams(extraData: EventParams) {
    }
}
