/*
 * Hosts a tabbed vote-ranking screen: it reads category, board id, stage, rank position and a tip
 * flag from the launching intent, then asks SuperTopicVoteViewModel for the first page. Each
 * voteInfo emission is filtered into three index-aligned lists (tab names, English names, colors),
 * which feed TabPagerAdapter and the sliding tab strip through bindTabs. VoteMsgObserver switches
 * between the loading, no-board and error views, while voteInfo reveals the content view. The
 * share action reads the fragment shown on the current pager page to choose an image.
 */
package com.ss.android.dynamic.supertopic.topicvote

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.share.service.ShareTextProvider
import com.ss.android.buzz.ActionSwitch
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.base.BuzzAbsSlideCloseActivity
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.topicdialog.TopicDialogHost
import com.ss.android.buzz.util.setOnDebounceClickListener
import com.ss.android.detailaction.ActionHelper
import com.ss.android.dynamic.supertopic.topicvote.dialog.TextEllipsizer
import com.ss.android.dynamic.supertopic.topicvote.model.SuperTopicVoteTabInfo
import com.ss.android.dynamic.supertopic.topicvote.view.VoteListItem
import com.ss.android.dynamic.supertopic.topicvote.view.VoteNoScrollViewpager
import com.ss.android.dynamic.supertopic.topicvote.viewmodel.SuperTopicVoteViewModel
import com.ss.android.framework.statistic.DetailActionRegistry
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.share.SharableItem
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.tablayout.SlidingTabLayout
import com.ss.android.uilib.tablayout.listener.OnTabSelectListener
import com.ss.android.utils.safeGet
import kotlin.collections.getOrNull

/**
 * Registers itself as a page-change listener on the pager in bindTabs, which is why it implements
 * ViewPager.OnPageChangeListener.
 */
class SuperTopicVoteActivity : BuzzAbsSlideCloseActivity(), ViewPager.OnPageChangeListener {

    private lateinit var viewModel: SuperTopicVoteViewModel
    /**
     * Starts as the intent's "category" extra; if that is null, the first loaded tab name replaces
     * it. It is then compared with lowercased English tab names to pick the opening tab.
     */
    private var category: String? = null
    private var boardId: Long = 0
    private var stage: Int = 0
    private var rankPosition: String? = null
    private var showTips: Int = 0

    private var tabAdapter: TabPagerAdapter? = null
    private val shareService = ServiceRegistry.getFirst(ActionHelper::class.java)
    /**
     * categoryList, categoryEnList and tabColors are cleared and refilled together on every
     * voteInfo emission, so position i in each refers to the same tab.
     */
    private val categoryList = ArrayList<String>()
    private val categoryEnList = ArrayList<String>()
    private val tabColors = ArrayList<Int>()


    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Slide-to-close is only on for the first page, so on later pages a horizontal swipe moves the
     * pager instead of closing the screen.
     */
    override fun onPageSelected(position: Int) {
        setSwipeBackEnabled(position == 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.al)

        category = this.intent?.getStringExtra("category")
        // The ?: 0 fallbacks cover a null intent, giving the same defaults as a missing extra.
        boardId = this.intent?.getLongExtra("board_id", 0) ?: 0
        stage = this.intent?.getIntExtra("stage", 0) ?: 0
        rankPosition = this.intent?.getStringExtra("rank_position")
        showTips = this.intent?.getIntExtra("show_tips", 0) ?: 0
        viewModel = ViewModelProviders.of(this).get(SuperTopicVoteViewModel::class.java)
        // Starts loading before any observer is attached; the LiveData values are delivered once
        // the observers below are registered.
        viewModel.loadFirstPage(category, boardId, stage)

        findViewById<SSImageView>(R.id.vr_title_bar_backBtn)!!.setOnDebounceClickListener {
            finish()
        }
        findViewById<SSImageView>(R.id.vr_title_bar_shareBtn)!!.setOnDebounceClickListener {
            findViewById<SSTextView>(R.id.share_tips)!!.visibility = View.GONE
            share(this)
        }

        // A show_tips value of 1 shows the share tip. Tapping it hides it and shares, and it also
        // hides itself after 5000 ms.
        if (showTips == 1) {
            findViewById<SSTextView>(R.id.share_tips)!!.run {
                visibility = View.VISIBLE
            }
            findViewById<SSTextView>(R.id.share_tips)!!.setOnClickListener {
                findViewById<SSTextView>(R.id.share_tips)!!.run { visibility = View.GONE }
                share(this)
            }
            findViewById<SSTextView>(R.id.share_tips)!!.run { postDelayed({ visibility = View.GONE }, 5000) }
        }

        viewModel.run {
            voteInfo.observe(this@SuperTopicVoteActivity, Observer {
                findViewById<View>(R.id.vr_big_loading_error)!!.visibility = View.GONE
                findViewById<View>(R.id.vr_big_loading)!!.visibility = View.GONE

                findViewById<ConstraintLayout>(R.id.topic_content_view)!!.visibility = View.VISIBLE
                // Keeps only tabs with a non-empty name, color and second-level list, whose first
                // second-level entry has a boardId other than 0L. A null tabInfo yields an empty
                // list, which leads to the error branch below.
                val tabInfo = it.tabInfo?.filter {
                    !it.firstLevel.isNullOrEmpty()
                            && !it.color.isNullOrEmpty()
                            && !it.secondLevel.isNullOrEmpty()
                            && it.secondLevel?.safeGet(0)?.boardId != 0L
                }
                        ?: ArrayList<SuperTopicVoteTabInfo>()
                // Clearing first lets a repeated emission rebuild the lists instead of appending
                // duplicate tabs.
                this@SuperTopicVoteActivity.categoryList.clear()
                this@SuperTopicVoteActivity.categoryEnList.clear()
                this@SuperTopicVoteActivity.tabColors.clear()
                for (tab in tabInfo) {
                    // The !! holds because the filter above dropped tabs with an empty firstLevel.
                    this@SuperTopicVoteActivity.categoryList.add(tab.firstLevel!!)
                    this@SuperTopicVoteActivity.categoryEnList.add(tab.firstLevelEn ?: "")
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse; the filter only checks that the color is non-empty.
                    tab.color?.let { this@SuperTopicVoteActivity.tabColors.add(Color.parseColor(it)) }
                    tab.secondLevel?.forEach {
                        // Only resetCycle values 2 and 3 get a label; any other value gives "", so
                        // the first history entry becomes " A" with a leading space.
                        val resetStr = when (it.resetCycle) {
                            2 -> this@SuperTopicVoteActivity.resources.getString(R.string.ayj)

                            3 -> this@SuperTopicVoteActivity.resources.getString(R.string.ayk)

                            else -> ""
                        }
                        // Prefixes the first entry with the reset label and pads the list with two blanks on each side
                        it.boardHistoryList?.run {
                            // Index 0 is assigned only when the list holds an entry.
                            // Example: with label L, ["A","B"] becomes ["", "", "L A", "B", "",
                            // ""].
                            if (this.isNotEmpty()) {
                                this[0] = resetStr + " " + this.getOrNull(0)
                            }
                            this.add(0, "")
                            this.add(0, "")

                            this.add("")
                            this.add("")
                        }
                    }
                }
                // Falls back to the first tab's display name when no category came from the
                // intent.
                if (this@SuperTopicVoteActivity.category == null) {
                    this@SuperTopicVoteActivity.category = this@SuperTopicVoteActivity.categoryList.firstOrNull()
                }
                // The tab strip is shown only when there are at least two categories; a single tab
                // is displayed without it.
                findViewById<SlidingTabLayout>(R.id.vr_tabs)!!.visibility = if (this@SuperTopicVoteActivity.categoryList.size > 1) View.VISIBLE else View.GONE
                if (tabInfo.isNotEmpty()) {
                    val bar = findViewById<ConstraintLayout>(R.id.my_vote)!!
                    // The "my vote" bar and its shadow are shown only when the server sends
                    // showMyVote == 1.
                    if (it.showMyVote == 1) {
                        bar.visibility = View.VISIBLE
                        findViewById<View>(R.id.vr_my_vote_shadow)!!.visibility = View.VISIBLE
                        // Clicks within 500 ms are debounced. The dialog receives the display name
                        // of the tab currently selected in the strip, indexed into categoryList.
                        findViewById<ConstraintLayout>(R.id.my_vote)!!.setOnDebounceClickListener(500) {
                            EventReporter.report(BuzzStatEvents.MyVoteClickEvent())
                            ServiceRegistry.getFirst(TopicDialogHost::class.java).showDialog(supportFragmentManager
                                    , "vote_my_board_dialog", this@SuperTopicVoteActivity.categoryList[findViewById<SlidingTabLayout>(R.id.vr_tabs)!!.getCurrentTab()])
                        }
                    } else {
                        bar.visibility = View.GONE
                        findViewById<View>(R.id.vr_my_vote_shadow)!!.visibility = View.GONE
                    }


                    bindTabs(this@SuperTopicVoteActivity, tabInfo)
                } else {
                    findViewById<View>(R.id.vr_big_loading)!!.visibility = View.GONE
                    findViewById<View>(R.id.vr_big_no_board)!!.visibility = View.GONE

                    findViewById<ConstraintLayout>(R.id.topic_content_view)!!.visibility = View.GONE
                    findViewById<View>(R.id.vr_big_loading_error)!!.visibility = View.VISIBLE
                    showRetryView(this@SuperTopicVoteActivity)
                }
            })

            // Board items are copied into TextEllipsizer's shared boardItems list rather than kept
            // by this screen.
            uiItems.observe(this@SuperTopicVoteActivity, BoardListObserver)

            msg.observe(this@SuperTopicVoteActivity, VoteMsgObserver(this@SuperTopicVoteActivity))
        }
    }

    /**
     * Starts from the configured share model and overrides its schema with the provider's share
     * title. It then tries to use the banner image of the second-level page currently shown in the
     * visible fragment.
     */
    private fun share(activity: SuperTopicVoteActivity) {
        val shareModel = BuzzModelConfig.buzzTopicVoteShare.value
        shareModel.shareSchema = ServiceRegistry.getFirst(ShareTextProvider::class.java).shareTitle
        // getItem returns the fragment already attached under the pager tag, so this reads the
        // live fragment instead of creating a new one.
        val voteFragment = activity.tabAdapter?.getItem(activity.findViewById<ViewPager>(R.id.vr_view_pager)!!.currentItem) as? SuperTopicVoteFragment
        // Walks from the second-level pager's current index to overviews, then banner, then the
        // first URL. Any null or out-of-range step leaves the configured image URL unchanged.
        val url = voteFragment
                ?.let {
                    // requireView throws IllegalStateException if the fragment has no view yet.
                    val secondTab = it.requireView().findViewById<VoteNoScrollViewpager>(R.id.vr_view_pager_sec)!!.currentItem
                    it.overviews.getOrNull(secondTab)
                }?.banner?.urlList?.getOrNull(0)?.url
        if (url != null) {
            shareModel.shareImageUrl = url
        }
        val pagePosition = DetailActionRegistry.DetailActions.rankingTask
        val sharable = SharableItem("", null, shareModel.shareLink, null, 0L, 0L, "", 0L, shareModel.shareSchema)
        sharable.type = 0
        // The event params get share_type "topic_vote" added before they are passed along with the
        // watermark setting and the share model.
        activity.shareService?.share(activity, sharable, 0L, 0L, false, pagePosition, ActionSwitch(),
                activity.eventParams?.apply { putString("share_type", "topic_vote", false) },
                BuzzModelConfig.waterMarkStrategy.value.ugcChallengeEnableWatermark,
                shareBase = shareModel)
    }

    /**
     * Called on each non-empty voteInfo emission. The adapter and its pager binding are created
     * only once, and later calls just swap the tab data.
     */
    private fun bindTabs(activity: SuperTopicVoteActivity, tabInfoList: List<SuperTopicVoteTabInfo>) {
        if (activity.tabAdapter == null) {
            val mgr = activity.supportFragmentManager
            activity.tabAdapter = mgr?.let { activity.TabPagerAdapter(activity.findViewById<ViewPager>(R.id.vr_view_pager)!!.id, it) }
            activity.findViewById<ViewPager>(R.id.vr_view_pager)!!.adapter = activity.tabAdapter
        }
        // Replacing the contents of the existing tabs list keeps the adapter instance; getItem
        // reads tabs[position] only when it builds a fragment.
        activity.tabAdapter?.tabs?.run {
            clear()
            addAll(tabInfoList)
        }
        activity.findViewById<ViewPager>(R.id.vr_view_pager)!!.addOnPageChangeListener(activity)
        activity.findViewById<SlidingTabLayout>(R.id.vr_tabs)!!.setOnTabSelectListener(TabSelectListener)
        activity.findViewById<SlidingTabLayout>(R.id.vr_tabs)!!.setViewPager(
                activity.findViewById<ViewPager>(R.id.vr_view_pager)!!,
                activity.categoryList,
                activity.tabColors)
        val slidingTabLayout = activity.findViewById<SlidingTabLayout>(R.id.vr_tabs)!!
        // Matches the lowercased English name against category. For example, category "music" with
        // English names ["Star","Music"] gives index 1; no match (-1) falls back to tab 0.
        val index = activity.categoryEnList.indexOfFirst { it.toLowerCase() == activity.category }
        // Posted so that setCurrentTab runs on a later main-loop pass, after this observer
        // callback and setViewPager have finished.
        slidingTabLayout.post(ScrollToTabTask(slidingTabLayout, if (index != -1) index else 0))
        activity.eventParams?.putString("vote_category", activity.category, false)


        EventReporter.report(BuzzStatEvents.EnterTopicRankEvent("celebrity_rank", activity.rankPosition ?: ""))

        // Notifies the pager last, so it rereads getCount after the category list and the tab
        // strip are in place.
        activity.findViewById<ViewPager>(R.id.vr_view_pager)!!.adapter?.notifyDataSetChanged()
    }

    /**
     * The retry button reloads with the current category, which may already be the fallback tab
     * name set by a previous load, plus the intent's board id and stage.
     */
    private fun showRetryView(activity: SuperTopicVoteActivity) {
        activity.findViewById<View>(R.id.vr_big_loading_error)!!.findViewById<View>(R.id.ss_retry_btn)!!.setOnClickListener {
            activity.viewModel.loadFirstPage(activity.category, activity.boardId, activity.stage)
        }
        (activity.findViewById<View>(R.id.vr_big_loading_error)!!.findViewById<View>(R.id.ss_retry_tip) as TextView).setText(R.string.avg)
        activity.findViewById<View>(R.id.vr_big_loading_error)!!.findViewById<View>(R.id.ss_retry_btn)!!.visibility = View.VISIBLE
    }

    /**
     * Pages are driven by the outer categoryList for the count and by tabs for each page's
     * arguments. The two have the same size once bindTabs has run.
     */
    inner class TabPagerAdapter(private val containerId: Int, private val fragmentManager: FragmentManager)
        : FragmentPagerAdapter(fragmentManager) {
        val tabs = ArrayList<SuperTopicVoteTabInfo>()

        override fun getCount(): Int {
            return categoryList.size
        }

        override fun getItem(position: Int): Fragment {
            val activity = this@SuperTopicVoteActivity
            // Reuses the fragment already attached under the pager's default tag
            val tag = "android:switcher:$containerId:$position"
            var fragment = fragmentManager.findFragmentByTag(tag)
            if (fragment == null) {
                // A new fragment receives its tab info, the current category, the board id and the
                // stage as arguments; a reused fragment keeps the arguments it was created with.
                fragment = SuperTopicVoteFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("vote_category_tabs", tabs[position])
                        putString("vote_enter_which_category", activity.category)
                        putLong("board_id", activity.boardId)
                        putInt("stage", activity.stage)
                    }
                }
            }
            return fragment
        }
    }

    private object TabSelectListener : OnTabSelectListener {
        override fun onTabReselect(position: Int) {
        }

        override fun onTabSelect(position: Int) {

        }
    }

    /**
     * Selects the tab at index on the given SlidingTabLayout when run; it is queued through post
     * in bindTabs.
     */
    private class ScrollToTabTask(val layout: SlidingTabLayout, val index: Int) : Runnable {
        override fun run() {
            layout.setCurrentTab(index)
        }
    }

    /**
     * Maps view-model messages to one visible state each. LOADING shows the spinner, NOBOARD shows
     * the empty-board view, and any other value, including null, shows the error view with retry.
     */
    private class VoteMsgObserver(private val activity: SuperTopicVoteActivity)
        : Observer<SuperTopicVoteViewModel.VoteMsg> {
        override fun onChanged(msg: SuperTopicVoteViewModel.VoteMsg?) {
            when (msg) {
                SuperTopicVoteViewModel.VoteMsg.LOADING -> {
                    activity.findViewById<View>(R.id.vr_big_loading_error)!!.visibility = View.GONE
                    activity.findViewById<View>(R.id.vr_big_no_board)!!.visibility = View.GONE
                    activity.findViewById<ConstraintLayout>(R.id.topic_content_view)!!.visibility = View.GONE

                    activity.findViewById<View>(R.id.vr_big_loading)!!.visibility = View.VISIBLE
                }
                SuperTopicVoteViewModel.VoteMsg.NOBOARD -> {
                    activity.findViewById<View>(R.id.vr_big_loading)!!.visibility = View.GONE
                    activity.findViewById<View>(R.id.vr_big_loading_error)!!.visibility = View.GONE
                    activity.findViewById<ConstraintLayout>(R.id.topic_content_view)!!.visibility = View.GONE

                    activity.findViewById<View>(R.id.vr_big_no_board)!!.visibility = View.VISIBLE
                }
                else -> {
                    activity.findViewById<View>(R.id.vr_big_loading)!!.visibility = View.GONE
                    activity.findViewById<View>(R.id.vr_big_no_board)!!.visibility = View.GONE
                    activity.findViewById<ConstraintLayout>(R.id.topic_content_view)!!.visibility = View.GONE

                    activity.findViewById<View>(R.id.vr_big_loading_error)!!.visibility = View.VISIBLE
                    activity.showRetryView(activity)
                }
            }
        }
    }

    companion object {
        /**
         * Replaces the whole shared TextEllipsizer.boardItems list with each new emission, so it
         * always mirrors the latest uiItems value.
         */
        private object BoardListObserver : Observer<List<VoteListItem>> {
            override fun onChanged(dataList: List<VoteListItem>) {
                TextEllipsizer.boardItems.clear()
                TextEllipsizer.boardItems.addAll(dataList)
            }

        }
    }
}
