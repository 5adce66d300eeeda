/*
 * Builds a topic's member screen: a collapsible header with a banner image, an optional horizontal
 * admin list and an optional apply-for-admin link, above a three-tab pager of user lists. As a
 * TopicDetailCallback it answers the hosting activity's per-touch questions: canMove and canSwap
 * are screen hit-tests, and isEditing returns firstTabSelected, which the pager listener keeps
 * updated. onViewCreated must read the arguments before setupViewPager, because each tab fragment
 * is created with topicId. Views are fetched through findCachedView, whose cache is emptied in
 * onDestroyView. The app bar offset is pushed into the activity-scoped view model.
 */
package com.ss.android.dynamic.supertopic.topicdetail.heloer

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import app.buzz.share.lite.R

import com.google.android.material.appbar.AppBarLayout
import com.ss.android.bean.nativeprofile.TopTab
import com.ss.android.buzz.BuzzUser
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.view.BuzzNoPreLoadViewPagerFixCrash
import com.ss.android.buzz.view.SimpleLinearDecoration
import com.ss.android.buzz.view.TitleBarView
import com.ss.android.dynamic.supertopic.topicdetail.heloer.view.HeloerHeaderView
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.imagezoom.AutoScaleImageView
import com.ss.android.uilib.tablayout.SlidingTabLayout
import com.ss.android.uilib.viewpager.NoPreLoadViewPager
import com.ss.android.uilib.blur.ScreenUtils

import kotlin.math.abs

class TopicDetailFragment : BaseBuzzFragment(), TopicDetailCallback {

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Writes |offset| minus the total scroll range into the view model's tabIndex. With a 300 px
     * range, fully expanded (offset 0) gives -300 and fully collapsed (offset -300) gives 0.
     * Nothing happens if the view model is null.
     */
    private val offsetListener = object : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
            viewModel?.run {
                tabIndex?.run {
                    abs(i).let { value = it - appBarLayout.totalScrollRange }
                }
            }
        }
    }

    private val pageChangeListener = object : NoPreLoadViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        // The positions follow setupViewPager's tab order: outstanding_author, active_user and
        // new_comer map to influencer, active and new.
        override fun onPageSelected(position: Int) {
            val tabName = when (position) {
                0 -> "influencer"
                1 -> "active"
                2 -> "new"
                else -> "unknown"
            }
            EventReporter.report(BuzzStatEvents.EnterHalloffameSubTabEvent(tabName))
        }

        override fun onPageScrollStateChanged(state: Int) {
            // Dragging or settling clears the flag, which turns off the activity's slide-close
            // unless the touch lands in the header.
            firstTabSelected = if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once idle, the flag is true only if the tab strip shows index 0, so settling
                // back on the first tab re-enables slide-close everywhere.
                val slidingTabLayout: SlidingTabLayout = findCachedView(R.id.sliding_tabs) as SlidingTabLayout
                slidingTabLayout.getCurrentTab() == 0
            } else false
        }

    }

    /**
     * Whether the pager is idle on the first tab.
     */
    override fun isEditing(): Boolean {
        return firstTabSelected
    }

    /**
     * Creates three fresh list fragments per call, each tied to topicId and one user type, with
     * tab ids "1" to "3" and titles from string resources.
     */
    private fun setupViewPager() {
        val tabData = arrayOf(
            TabInfo2(TopTab().apply {
                id = "1"
                showName = resources.getString(R.string.tv)
            }, HeloerUserListFragment.newInstance("outstanding_author", topicId = topicId)),
            TabInfo2(TopTab().apply {
                id = "2"
                showName = resources.getString(R.string.tn)
            }, HeloerUserListFragment.newInstance("active_user", topicId = topicId)),
            TabInfo2(TopTab().apply {
                id = "3"
                showName = resources.getString(R.string.tx)
            }, HeloerUserListFragment.newInstance("new_comer", topicId = topicId))
        ).filterNotNull()
        val slidingTabLayout = findCachedView(R.id.sliding_tabs) as SlidingTabLayout
        slidingTabLayout.setTabSpaceEqual(true)
        // The adapter must be set on the pager before the tab strip's setViewPager, so the strip
        // can read the page count and titles.
        pagerAdapter = TabPagerAdapter(childFragmentManager, tabData)
        (findCachedView(R.id.topic_viewpager) as BuzzNoPreLoadViewPagerFixCrash).adapter = pagerAdapter
        (findCachedView(R.id.topic_viewpager) as BuzzNoPreLoadViewPagerFixCrash).addOnPageChangeListener(pageChangeListener)
        (findCachedView(R.id.topic_viewpager) as BuzzNoPreLoadViewPagerFixCrash).setOffscreenPageLimit(2)
        (findCachedView(R.id.sliding_tabs) as SlidingTabLayout).setViewPager(findCachedView(R.id.topic_viewpager) as BuzzNoPreLoadViewPagerFixCrash)
        (findCachedView(R.id.sliding_tabs) as SlidingTabLayout).setCurrentTab(0)
    }

    override fun fillEventParams(extraData: EventParams) {
    }

    /**
     * Whether the point (x, y) on screen lies inside the header view.
     */
    override fun canMove(x: Int, y: Int): Boolean {
        // 获取控件中，顶部和底部的坐标值
        val location = IntArray(2).also {
            (findCachedView(R.id.header_view) as HeloerHeaderView).getLocationOnScreen(it) // location[0]就是x轴,location[1]就是y轴
        }
        val x1 = location[0]
        val y1 = location[1]
        val x2 = x1 + (findCachedView(R.id.header_view) as HeloerHeaderView).measuredWidth
        val y2 = y1 + (findCachedView(R.id.header_view) as HeloerHeaderView).measuredHeight
        // Bounds are inclusive and use measured sizes. For a header at (0, 200) measuring
        // 1080×600, y from 200 to 800 inclusive counts as inside.
        return (y1 <= y && y2 >= y && x >= x1 && x <= x2)
    }

    /**
     * Whether the point (x, y) on screen lies inside the header's admin view.
     */
    override fun canSwap(x: Int, y: Int): Boolean {
        // 获取控件中，顶部和底部的坐标值
        val location = IntArray(2).also {
            (findCachedView(R.id.header_view) as HeloerHeaderView).adminView.getLocationOnScreen(it) // location[0]就是x轴,location[1]就是y轴
        }
        // The same inclusive test as canMove, applied to the header's admin view; the activity
        // treats a hit here as blocking slide-close.
        val x1 = location[0]
        val y1 = location[1]
        val x2 = x1 + (findCachedView(R.id.header_view) as HeloerHeaderView).adminView.measuredWidth
        val y2 = y1 + (findCachedView(R.id.header_view) as HeloerHeaderView).adminView.measuredHeight
        return (y1 <= y && y2 >= y && x >= x1 && x <= x2)
    }

    companion object

    class TabInfo2(val tab: TopTab, val fragment: Fragment)

    class TabPagerAdapter(fm: FragmentManager, val tabs: List<TabInfo2>) : FragmentPagerAdapter(fm) {
        override fun getCount() = tabs.size
        override fun getItem(position: Int) = tabs[position].fragment
        override fun getPageTitle(position: Int) = tabs[position].tab.showName
        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so pages are rebuilt.
            return POSITION_NONE
        }
    }

    /**
     * Read from the hosting activity's intent, not from the fragment arguments.
     */
    private var admins: ArrayList<BuzzUser>? = null
    /**
     * Obtained with the activity as scope, so other fragments of the same activity get the same
     * instance.
     */
    private var viewModel: TopicDetailViewModel? = null
    var topicId: Long = 0L
    var enableApplyAdmin: Boolean = false
    var isAdmin: Boolean = false
    lateinit var pagerAdapter: TabPagerAdapter
    /**
     * Shared between the pager listener, which writes it, and isEditing, which the activity reads
     * on each touch-down.
     */
    var firstTabSelected: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.intent?.run {
            // The safe cast leaves admins null when the extra is absent or of another type.
            admins = getSerializableExtra("admins") as? ArrayList<BuzzUser>
        }
        // getLong and getBoolean already return 0 and false for absent keys; the elvis values
        // cover only null arguments.
        topicId = arguments?.getLong("topic_id") ?: 0L
        enableApplyAdmin = arguments?.getBoolean("enable_apply_admin") ?: false
        isAdmin = arguments?.getBoolean("is_admin") ?: false
        (findCachedView(R.id.title_bar_layout) as TitleBarView).setOnBackClickListener { activity?.finish() }
        (findCachedView(R.id.title_bar_layout) as TitleBarView).setTitleText(R.string.m2)
        // Reported on each view creation, tagged with the topic id.
        EventReporter.report(EnterJoinListEvent().apply { combineMapV3(mapOf("super_topic_id" to topicId)) })
        activity?.run { viewModel = ViewModelProviders.of(this).get(TopicDetailViewModel::class.java) }
        (findCachedView(R.id.heloer_appbar_layout) as AppBarLayout).addOnOffsetChangedListener(offsetListener)

        val headerView = findCachedView(R.id.header_view) as HeloerHeaderView
        val adminList = admins
        val eventParams = getEventParams()
        // The banner shows a solid placeholder color until the image loads.
        ImageLoaderServiceManager.getDefaultLoader().with(headerView.context)
            .loadUrl("http://p0.images.example/origin/f05db975b3ec80250638")
            .setPlaceholder(ColorDrawable(ContextCompat.getColor(headerView.context, R.color.f2)))
            .intoWithParams(headerView.findViewById<View>(R.id.header_img) as AutoScaleImageView, HashMap())
        // The admin title and list stay at their layout visibility unless at least one admin is
        // present.
        if (adminList != null && adminList.isNotEmpty()) {
            (headerView.findViewById<View>(R.id.admin_recyclerview) as RecyclerView).visibility = View.VISIBLE
            (headerView.findViewById<View>(R.id.admin_title) as SSTextView).visibility = View.VISIBLE
            val adminAdapter = HeloerHeaderView.AdminAdapter(headerView.context, adminList, eventParams)
            (headerView.findViewById<View>(R.id.admin_recyclerview) as RecyclerView).layoutManager =
                LinearLayoutManager(headerView.context, LinearLayoutManager.HORIZONTAL, false)
            val decoration = SimpleLinearDecoration(headerView.context, 0)
            // Admins are spaced 20 dp apart, with 16 dp before the first and after the last.
            val spacing = ScreenUtils.dpToPx(headerView.context, 20).toInt()
            val edgePadding = ScreenUtils.dpToPx(headerView.context, 16).toInt()
            decoration.setDividerResource(R.drawable.a5p)
            decoration.firstOffset = edgePadding
            decoration.lastOffset = edgePadding
            decoration.dividerWidth = spacing
            (headerView.findViewById<View>(R.id.admin_recyclerview) as RecyclerView).addItemDecoration(decoration)
            (headerView.findViewById<View>(R.id.admin_recyclerview) as RecyclerView).adapter = adminAdapter
            adminAdapter.notifyDataSetChanged()
        }
        // The apply link appears only for non-admins when the launcher enabled it, and its click
        // handler gets the topic id and source "topic_header".
        if (!isAdmin && enableApplyAdmin) {
            (headerView.findViewById<View>(R.id.apply_admin) as TextView).visibility = View.VISIBLE
            (headerView.findViewById<View>(R.id.right_arrow) as SSImageView).visibility = View.VISIBLE
            (headerView.findViewById<View>(R.id.apply_admin) as TextView).setOnClickListener(
                HeloerHeaderView.AdminApplyClickListener(headerView, topicId, "topic_header")
            )
        }
        // Runs last because the tab fragments need topicId, which is set above.
        setupViewPager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.o0, container, false)
    }

    /**
     * Returns null when the fragment has no view yet or any more, and then caches nothing; an id
     * missing from an existing view throws through !!.
     */
    fun findCachedView(id: Int): View? {
        run {
            if (viewCache == null) {
                viewCache = HashMap()
            }
            var _targetView: View? = viewCache!!.get(Integer.valueOf(id))
            if (_targetView == null) {
                val _mView = view
                if (_mView == null) {
                    return null
                }
                _targetView = _mView.findViewById(id)!!
                viewCache!!.put(Integer.valueOf(id), _targetView)
            }
            return _targetView
        }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * The cached views belong to the destroyed hierarchy, so the cache is emptied and a recreated
     * view is looked up afresh.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
