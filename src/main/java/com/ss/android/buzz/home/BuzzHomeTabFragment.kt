package com.ss.android.buzz.home

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.buzz.share.lite.R
import com.bytedance.i18n.business.service.feed.FeedType
import com.bytedance.i18n.business.service.feed.factory.FeedFragmentFactory2
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.android.material.tabs.TabLayout
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.category.LastCategoryModel
import com.ss.android.buzz.category.model.ChannelConfig
import com.ss.android.buzz.eventbus.BadgeEvent
import com.ss.android.buzz.feed.framework.placeholder.FrameworkPlaceholder
import com.ss.android.buzz.home.category.channel.prefs.CategoryChannelSpModel
import com.ss.android.buzz.home.category.channel.repository.CategoryListProvider
import com.ss.android.buzz.home.topic.CategoryRoute
import com.ss.android.buzz.onekeyfollow.OneKeyFollowUtils
import com.ss.android.buzz.ug.setting.config.PolarisConfigHolder
import com.ss.android.buzz.util.BuzzHelper
import com.ss.android.framework.statistic.event2.EventParams
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The home tab of the main screen: a strip of feed categories over a pager holding one feed
 * fragment per category. The categories are the stored server list (CategoryChannelSpModel), or
 * the built-in Follow and Popular ones while none is stored; the page shown first is
 * LastCategoryModel's default category, and the category the user moves to is saved there.
 */
class BuzzHomeTabFragment : BaseBuzzFragment() {

    /**
     * Told when the language entry of the tab strip is clicked, with the position of the category
     * shown at that moment. May stay null.
     */
    var guidePresenter: ItemClickListener? = null

    private var categories: List<ChannelConfig> = emptyList()
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    private var pagerAdapter: CategoryPagerAdapter? = null

    /** Categories whose tab carries a badge, with the label to show (null: just the dot). */
    private val badges = mutableMapOf<String, String?>()

    override fun fillEventParams(extraData: EventParams) {
        extraData.putString("View Tab", "Home", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.buzz_home_tab_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabs = view.findViewById<TabLayout>(R.id.home_category_tabs)!!
        val pager = view.findViewById<ViewPager>(R.id.home_category_pager)!!
        tabLayout = tabs
        viewPager = pager
        categories = loadCategories()
        val adapter = CategoryPagerAdapter(childFragmentManager)
        pagerAdapter = adapter
        pager.adapter = adapter
        tabs.setupWithViewPager(pager)
        refreshTabTitles()
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                categories.getOrNull(position)?.let { LastCategoryModel.saveCategory(it.category) }
            }
        })
        selectCategory(LastCategoryModel.getDefaultCategory())
        EventBus.getDefault().getStickyEvent(CategoryRoute::class.java)?.let { onCategoryChange(it) }
        view.findViewById<View>(R.id.home_language_entry)!!.setOnClickListener {
            guidePresenter?.onItemClick(it, pager.currentItem)
        }
    }

    override fun onDestroyView() {
        tabLayout = null
        viewPager = null
        pagerAdapter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * A badge on a category tab (e.g. new posts in Follow). Any status other than none marks the
     * tab; the global badge status follows the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBadgeEvent(event: BadgeEvent) {
        BuzzHelper.setBadgeStatus(event.status)
        if (event.hidden || event.status == BuzzHelper.BadgeStatus.BADGE_STATUS_NONE) {
            badges.remove(event.category)
        } else {
            badges[event.category] = event.label
        }
        refreshTabTitles()
    }

    /**
     * The reward task page covers the home feed, so the feed shown here stops counting as visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEnterPolarisTaskPage(holder: PolarisConfigHolder) {
        currentFeedFragment()?.let {
            ServiceRegistry.getFirst(FeedFragmentFactory2::class.java).setUserVisible(it, false)
        }
    }

    /** After a one-key follow the Follow category is shown, where the new posts are. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOneKeyFollowSuccess(event: OneKeyFollowUtils) {
        selectCategory(CATEGORY_FOLLOW)
    }

    /**
     * Sticky: a route posted before this fragment registered (e.g. from a push) is delivered on
     * registration. It is removed once the category is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onCategoryChange(route: CategoryRoute) {
        if (viewPager == null) {
            return
        }
        if (selectCategory(route.categoryId)) {
            EventBus.getDefault().removeStickyEvent(route)
        }
    }

    /**
     * The first feed result arrives after the category list was fetched at start, so a stored
     * list that differs from the tabs shown replaces them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedResultArrival(placeholder: FrameworkPlaceholder) {
        val pager = viewPager ?: return
        val latest = loadCategories()
        if (latest.map { it.category } == categories.map { it.category }) {
            return
        }
        val shown = categories.getOrNull(pager.currentItem)?.category
        categories = latest
        pagerAdapter?.notifyDataSetChanged()
        refreshTabTitles()
        shown?.let { selectCategory(it) }
    }

    /** Shows the page of the category; false when no tab holds it. */
    private fun selectCategory(categoryId: String): Boolean {
        val index = categories.indexOfFirst { it.category == categoryId }
        if (index < 0) {
            return false
        }
        viewPager?.currentItem = index
        return true
    }

    private fun currentFeedFragment(): Fragment? {
        val pager = viewPager ?: return null
        return pagerAdapter?.pageAt(pager.currentItem)
    }

    private fun loadCategories(): List<ChannelConfig> {
        val stored = CategoryChannelSpModel.categoryListPref.value
        return if (stored.isNullOrEmpty()) CategoryListProvider().categories else stored
    }

    private fun refreshTabTitles() {
        val tabs = tabLayout ?: return
        categories.forEachIndexed { index, config ->
            val tab = tabs.getTabAt(index) ?: return@forEachIndexed
            val name = config.name
            tab.text = if (badges.containsKey(config.category)) {
                "$name ${badges[config.category] ?: BADGE_DOT}"
            } else {
                name
            }
        }
    }

    private fun feedTypeOf(config: ChannelConfig): FeedType = when {
        config.category == CATEGORY_FOLLOW -> FeedType.FOLLOW_FEED
        config.category == CATEGORY_POPULAR -> FeedType.POPULAR_FEED
        !config.url.isNullOrEmpty() -> FeedType.CONFIGURABLE_H5_FEED
        else -> FeedType.SECOND_CATEGORY_FEED
    }

    private inner class CategoryPagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /** The pages currently held by the pager, by position. */
        private val pages = SparseArray<Fragment>()

        fun pageAt(position: Int): Fragment? = pages[position]

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = super.instantiateItem(container, position)
            (page as? Fragment)?.let { pages.put(position, it) }
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
            pages.remove(position)
            super.destroyItem(container, position, page)
        }

        override fun getCount(): Int = categories.size

        override fun getItem(position: Int): Fragment {
            val config = categories[position]
            val bundle = Bundle(arguments ?: Bundle()).apply {
                putString("category", config.category)
                config.url?.let { putString("bundle_url", it) }
            }
            val factory = ServiceRegistry.getFirst(FeedFragmentFactory2::class.java)
            val fragment = factory.createFragment(
                EventParams(pageStatistic, BuzzHomeTabFragment::class.java.name),
                bundle,
                config.category,
                feedTypeOf(config)
            )
            factory.setTabIndex(fragment, position)
            return fragment
        }

        override fun getPageTitle(position: Int): CharSequence? = categories.getOrNull(position)?.name

        // Pages are rebuilt when the category list changes, so no stale category is kept.
        override fun getItemPosition(item: Any): Int = POSITION_NONE
    }

    companion object {
        private const val CATEGORY_FOLLOW = "72"
        private const val CATEGORY_POPULAR = "391"
        private const val BADGE_DOT = "\u2022"
    }
}
