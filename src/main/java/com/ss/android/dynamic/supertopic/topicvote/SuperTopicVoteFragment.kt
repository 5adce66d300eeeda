/*
 * Hosts a second-level tab strip and a pager for vote boards. onViewCreated reads the bundle
 * arguments, keeps the second-level entries with a nonzero board id, and fills tabNames and
 * overviews as parallel lists indexed by page position. The strip is shown only when there are at
 * least two tabs; it is then bound to the pager, and the tab whose board id equals the boardId
 * argument is selected after a post. Each page is a VoteDetailFragment that the inner adapter
 * builds from the matching overviews entry plus the shared flags. onCreateView must inflate the
 * layout first, since onViewCreated looks its views up by id.
 */
package com.ss.android.dynamic.supertopic.topicvote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.buzz.share.lite.R
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.dynamic.supertopic.topicvote.model.SuperTopicVoteOverViewModel
import com.ss.android.dynamic.supertopic.topicvote.model.SuperTopicVoteTabInfo
import com.ss.android.dynamic.supertopic.topicvote.view.VoteNoScrollViewpager
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.tablayout.SlidingTabLayout
import com.ss.android.uilib.viewpager.NoPreLoadViewPager

class SuperTopicVoteFragment : BaseBuzzFragment(), NoPreLoadViewPager.OnPageChangeListener {

    /**
     * Index into tabNames and overviews of the entry whose board id matched the boardId argument;
     * it stays null when none matched.
     */
    private var selectedTab: Int? = null
    private var pagerAdapter: VotePagerAdapter? = null
    var boardId: Long = 0L
    var stage: Int = 0
    private var boardName: String? = null
    private val tabNames = ArrayList<String>()
    val overviews = ArrayList<SuperTopicVoteOverViewModel>()
    /**
     * Mirrors the strip's visibility and is passed to every page, so it is set before the adapter
     * is attached to the pager.
     */
    private var secondTabVisible = true
    private var enterCategory: String = ""

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabInfo: SuperTopicVoteTabInfo =
            arguments?.getParcelable("vote_category_tabs") ?: SuperTopicVoteTabInfo()
        enterCategory = arguments?.getString("vote_enter_which_category") ?: ""

        boardId = arguments?.getLong("board_id") ?: 0L
        stage = arguments?.getInt("stage") ?: 0

        // Example: entries with board ids 0, 11 and 12 and a boardId argument of 12 leave two
        // tabs, set selectedTab to 1 and make the strip visible.
        tabInfo.secondLevel?.let { originTabInfoList ->
            val tabInfoList = originTabInfoList.filter { it.boardId != 0L }
            tabNames.clear()

            // Nothing is added unless at least one kept entry has a name other than the empty
            // string; a null name passes this test and becomes an empty tab title.
            if (tabInfoList.any { it.boardId != 0L && it.boardName != "" }) {
                tabInfoList.forEach { item ->
                    tabNames.add(item.boardName ?: "")

                    overviews.add(item)

                    if (item.boardId == boardId) {
                        boardName = item.boardName
                        selectedTab = tabInfoList.indexOf(item)
                    }
                }
            }
        }

        val slideLayoutSec: SlidingTabLayout = requireView()
            .findViewById(R.id.vr_tabs_sec)!!
        if (tabNames.size > 1) {
            slideLayoutSec.visibility = View.VISIBLE
            secondTabVisible = true
        } else {
            slideLayoutSec.visibility = View.GONE
            secondTabVisible = false
        }

        pagerAdapter = childFragmentManager?.let { VotePagerAdapter(it) }
        val viewPager: VoteNoScrollViewpager =
            requireView().findViewById(R.id.vr_view_pager_sec)!!
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(this)
        slideLayoutSec.setTextSelectBg(resources.getDrawable(R.drawable.gg))
        slideLayoutSec.setTextUnselectBg(resources.getDrawable(R.drawable.gh))
        slideLayoutSec.setTabTitleWrapContent(true)
        slideLayoutSec.setTabPadding(8f)

        slideLayoutSec.setViewPager(viewPager)
        // Posting delays the selection until after this method returns and the pager binding above
        // is done; with no matching board the first tab is selected.
        slideLayoutSec.post {
            slideLayoutSec.setCurrentTab(selectedTab ?: 0, false)
            slideLayoutSec.invalidate()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.o8, container, false)
    }

    override fun fillEventParams(extraData: EventParams) {
    }

    inner class VotePagerAdapter(private val fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager) {

        override fun getCount(): Int {
            return tabNames.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabNames[position]
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for a position; every
         * page receives the same entry sub tab and its own position.
         */
        override fun getItem(position: Int): Fragment {
            val fragment = VoteDetailFragment()
            val bundle = Bundle()
            bundle.putParcelable("vote_tab_info", overviews[position])
            bundle.putBoolean("vote_show_second_tab", secondTabVisible)
            bundle.putString("vote_enter_which_category", enterCategory)
            bundle.putInt("cur_tab_position", position)
            selectedTab?.let {
                bundle.putInt("vote_enter_which_sub_tab", it)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

}
