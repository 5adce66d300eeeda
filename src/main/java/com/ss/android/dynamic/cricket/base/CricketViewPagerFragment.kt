/*
 * Builds tabbed content from the TabHolders returned by createTabs. onViewCreated calls loadTabs,
 * which sets the tab spacing, binds a pager adapter, links the sliding tab layout, and selects the
 * starting tab. PageChangeListener updates atFirstTab, which is exactly what isSwipeCloseEnabled
 * reports, so the activity allows slide-close only while the pager rests on the first tab. Tapping
 * a tab posts a RankInfo carrying its index on the default EventBus.
 */
package com.ss.android.dynamic.cricket.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.main.model.RankInfo
import com.ss.android.uilib.base.SSViewPager
import com.ss.android.uilib.tablayout.SlidingTabLayout
import com.ss.android.uilib.tablayout.listener.OnTabSelectListener
import com.ss.android.utils.safeGet
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

abstract class CricketViewPagerFragment : CricketBaseFragment() {

    /**
     * A single instance is used so that the remove-then-add in setupViewPager leaves only one
     * registration when loadTabs runs again.
     */
    private val pageChangeListener = PageChangeListener()

    /**
     * This holds the same list as tabHolders, but it is assigned only after setupViewPager
     * finishes, so getPageTitle returns null during setup.
     */
    var tabs: List<TabHolder>? = null

    /**
     * Becomes true on the first page selection and is never reset here.
     */
    var pageSelected = false

    var tabHolders: List<TabHolder> = ArrayList()

    /**
     * Starts true. It turns false whenever the pager leaves the idle state, and turns true again
     * only when the pager comes to rest with tab 0 current.
     */
    var atFirstTab = true

    open fun getInitialPage() = 0

    final override fun isSwipeCloseEnabled() = atFirstTab

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadTabs()
    }

    final override fun createContentView(inflater: LayoutInflater, container: ViewGroup): View =
        inflater.inflate(R.layout.cricket_base_viewpager, container, false)

    abstract fun createTabs(): List<TabHolder>

    /**
     * This can be called again to rebuild the tabs; the listener handling in setupViewPager
     * prevents duplicate callbacks.
     */
    fun loadTabs() {
        val tabs: List<TabHolder> = createTabs()
        updateTabSpace(tabs.size)
        setupViewPager(tabs)
        this.tabs = tabs
    }

    fun updateTabSpace(size: Int) {
        //当tab的数量小于等于3时，屏幕平铺显示，大于3采用滑动可滚动其他项
        requireView().findViewById<SlidingTabLayout>(R.id.cricket_sliding_tabs)!!.setTabSpaceEqual(size <= 3)
    }

    /**
     * tabHolders is set first because selectTab, called at the end, reads it.
     */
    private fun setupViewPager(tabHolders: List<TabHolder>) {
        this.tabHolders = tabHolders
        val pagerAdapter = TabPagerAdapter(childFragmentManager, tabHolders)
        pagerAdapter.bindViewPager(requireView().findViewById<SSViewPager>(R.id.base_cricket_vp)!!)
        // Keeps up to three pages on each side of the current page alive.
        requireView().findViewById<SSViewPager>(R.id.base_cricket_vp)!!.offscreenPageLimit = 3
        //ensure only 1 listener added to vp
        requireView().findViewById<SSViewPager>(R.id.base_cricket_vp)!!.removeOnPageChangeListener(pageChangeListener)
        requireView().findViewById<SSViewPager>(R.id.base_cricket_vp)!!.addOnPageChangeListener(pageChangeListener)
        setupTabLayout(tabHolders)
        // For a non-zero start page, the code writes the pager's current item by reflection and
        // prints and ignores any error. It then calls notifyDataSetChanged, which rebuilds every
        // page because getItemPosition returns POSITION_NONE, and finally calls setCurrentItem.
        if (getInitialPage() != 0) {
            try {
                val field = requireView().findViewById<SSViewPager>(R.id.base_cricket_vp)!!.javaClass.getField("mCurItem")
                field.isAccessible = true
                field.setInt(requireView().findViewById<SSViewPager>(R.id.base_cricket_vp), getInitialPage())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            pagerAdapter.notifyDataSetChanged()
            requireView().findViewById<SSViewPager>(R.id.base_cricket_vp)!!.setCurrentItem(getInitialPage())
        }
        // Brings the tab indicator in line with whichever page the pager ended on.
        selectTab(requireView().findViewById<SSViewPager>(R.id.base_cricket_vp)!!.currentItem)
    }

    /**
     * An out-of-range position falls back to the last tab marked isDefault, because the loop never
     * breaks. For example, position -1 with default tabs at indices 1 and 3 selects 3. If no tab
     * is a default, the index stays out of range and nothing is selected.
     */
    fun selectTab(position: Int) {
        var realTab = position
        if (tabHolders.isEmpty()) {
            return
        }
        if (realTab < 0 || tabHolders.size <= realTab) {
            for (i in tabHolders.indices) {
                if (tabHolders[i].topTab.isDefault) {
                    realTab = i
                }
            }
        }

        if (realTab in 0 until requireView().findViewById<SlidingTabLayout>(R.id.cricket_sliding_tabs)!!.tabCount) {
            requireView().findViewById<SlidingTabLayout>(R.id.cricket_sliding_tabs)!!.setCurrentTab(realTab)
        }
    }

    fun setupTabLayout(tabHolders: List<TabHolder>) {
        // The tab labels use showName, the same text the adapter returns as page titles.
        val titles = tabHolders.map { it.topTab.showName }
        requireView().findViewById<SlidingTabLayout>(R.id.cricket_sliding_tabs)!!.setOnTabSelectListener(TabSelectListener())
        requireView().findViewById<SlidingTabLayout>(R.id.cricket_sliding_tabs)!!.setViewPager(requireView().findViewById<SSViewPager>(R.id.base_cricket_vp)!!, titles)
    }

    /**
     * Unlike the adapter, this returns the tab's id rather than its showName.
     */
    fun getPageTitle(position: Int): CharSequence? = tabs?.safeGet(position)?.topTab?.id

    open fun onPageSelected2(position: Int) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private inner class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            // The result is read from the tab layout's current tab. For example, dragging away
            // from tab 0 sets false, and settling back on tab 0 sets true.
            atFirstTab = if (state == ViewPager.SCROLL_STATE_IDLE) {
                requireView().findViewById<SlidingTabLayout>(R.id.cricket_sliding_tabs)!!.getCurrentTab() == 0
            } else {
                false
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            onPageSelected2(position)
            // The hook runs before the flag is set, so on the first selection it still sees
            // pageSelected as false.
            pageSelected = true
        }
    }

    /**
     * getItem returns the fragment stored in the TabHolder itself instead of creating a new one.
     */
    class TabPagerAdapter(val fm: FragmentManager, var tabHolders: List<TabHolder>) : FragmentPagerAdapter(fm) {
        private var pagerRef: WeakReference<ViewPager>? = null

        fun bindViewPager(viewPager: ViewPager) {
            viewPager.adapter = this
            pagerRef = WeakReference(viewPager)
        }

        override fun getItem(position: Int): Fragment {
            return tabHolders[position].fragment
        }

        override fun getCount(): Int {
            return tabHolders.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabHolders[position].topTab.showName
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged treat every page as changed and rebuild it.
         */
        override fun getItemPosition(newItem: Any): Int {
            return FragmentPagerAdapter.POSITION_NONE
        }

    }

    /**
     * This is a nested class rather than an inner one, so it holds no reference to the fragment;
     * reselecting a tab posts nothing.
     */
    class TabSelectListener : OnTabSelectListener {
        override fun onTabReselect(position: Int) {}

        override fun onTabSelect(position: Int) {
            EventBus.getDefault().post(RankInfo(position))
        }

    }
}
