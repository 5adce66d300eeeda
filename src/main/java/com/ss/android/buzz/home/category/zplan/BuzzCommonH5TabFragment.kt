/*
 * Hosts a browser child fragment as a feed category tab. onCreate reads the category name and
 * bottom tab id from the arguments. onCreateView then triggers the lazy child, whose initializer
 * copies feed type, group id and tab id, adds them to the bundle URL, and passes the bundle to the
 * BrowserFragment service. Feed loads and counter updates reach that child through WebViewHost: a
 * loaded page is refreshed, otherwise it is reloaded. Most FeedHost callbacks are left empty.
 */
package com.ss.android.buzz.home.category.zplan

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.share.data.VideoShareParams
import com.ss.android.buzz.BrowserFragment
import com.ss.android.buzz.WebViewHost
import com.ss.android.buzz.counter.Counter
import com.ss.android.buzz.eventbus.TimedEvent
import com.ss.android.buzz.feed.data.ArticleCardData
import com.ss.android.buzz.feed.framework.base.EmptyFeedViewModel
import com.ss.android.buzz.feed.framework.base.FeedDataSource
import com.ss.android.buzz.feed.framework.extend.FeedHost
import com.ss.android.buzz.home.category.CategoryFragment
import com.ss.android.buzz.ug.setting.empty.PolarisTaskStore
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.app.UrlBuilder

class BuzzCommonH5TabFragment : CategoryFragment(), FeedHost, Counter {
    var bundleUrl: String? = null
    var feedType: String? = null
    private lateinit var categoryName: String
    var tabId: String? = null
    var groupId: String? = null
    var bottomTabId: Int = -1
    var containerView: FrameLayout? = null
    private var feedHelper: FeedDataSource = EmptyFeedViewModel()
    // Browser child fragment, built on first use from this tab's arguments
    private val fragment: Fragment? by lazy {
        // Reads categoryName, so this must run after onCreate has set it, or the lateinit access
        // throws. When arguments exist, the puts below write into that same bundle.
        with(arguments ?: Bundle()) {
            this@BuzzCommonH5TabFragment.feedType = this?.getString("feed_type")
            // getLong gives 0 when the key is absent, so groupId becomes "0" and group_id=0 is
            // still added to the URL.
            this@BuzzCommonH5TabFragment.groupId = this?.getLong("group_id").toString()
            this@BuzzCommonH5TabFragment.tabId = this?.getString("tab_id")
            // Example: with category news and tab id t1, UrlBuilder appends category_id=news,
            // group_id and tab_id=t1; with no bundle_url the result stays null.
            this@BuzzCommonH5TabFragment.bundleUrl = this?.getString("bundle_url")?.let {
                UrlBuilder(it).apply {
                    addParam("category_id", this@BuzzCommonH5TabFragment.categoryName)
                    groupId?.let {
                        addParam("group_id", it)
                    }
                    tabId?.let {
                        addParam("tab_id", it)
                    }
                }
            }?.toString()

            // Overwrites bundle_url with the built URL before the bundle is handed to the browser
            // fragment.
            putString("bundle_url", bundleUrl)
            putBoolean("use_universal_params", true)
            putBoolean("nested_scroll", false)
            putBoolean("show_loading", true)
            putString("category_name", categoryName)
            putString("enter_from", "click_category")

            ServiceRegistry.getFirst(BrowserFragment::class.java).createFragment(this, 2)
        }
    }
    var isActivityFinishing: Boolean = false

    override fun getFeedDataSource(): FeedDataSource = feedHelper

    override fun canLoadMore(): Boolean = isActivityFinishing

    init {
        isActivityFinishing = activity?.isFinishing ?: false
    }

    companion object {

    }

    override fun isActive(): Boolean {
        return true
    }

    override fun onRefresh() {

    }

    override fun loadFeed(time: Long, force: Boolean) {
        // Does nothing when the child is not a WebViewHost.
        with(fragment as? WebViewHost) {
            if (this != null && hasLoadedPage()) {
                refreshData()
            } else {
                this?.reload()
            }
        }
    }

    override fun getCount(): Int {
        return bottomTabId
    }

    override fun getHostContext(): Context? {
        return context
    }

    override fun getCategoryName(): String = categoryName

    /**
     * Acts only when the count matches this tab's bottom tab id and the tab is visible; a loaded
     * page is sent back to bundleUrl, else the page is reloaded.
     */
    override fun setCount(count: Int) {
        if (count != bottomTabId) {
            return
        }
        if (!isVisible) {
            return
        }
        val h = fragment as? WebViewHost
        if (h != null && h.hasLoadedPage()) {
            bundleUrl?.let { url ->
                (fragment as? WebViewHost)?.loadUrl(url)
            }
        } else {
            (fragment as? WebViewHost)?.reload()
        }
    }

    /**
     * Must run before the lazy fragment is touched, since its initializer reads categoryName; a
     * missing name becomes "-1".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(arguments ?: Bundle()) {
            categoryName = getString("category_name") ?: "-1"
        }
        pageStatistic.putString("category_name", categoryName, false)
        // Stays -1 when absent; getCount reports this value and setCount compares against it.
        bottomTabId = arguments?.getInt("BottomTabId", -1) ?: -1
    }

    override fun bindItem(cardModel: ArticleCardData) {
    }

    override fun shareVideo(videoShareParams: VideoShareParams) {
    }

    override fun postEvent(event: TimedEvent) {
    }

    override fun notifyVisibilityChanged(visible: Boolean, source: String?) {
        super.notifyVisibilityChanged(visible, source)
        if (visible) {
            if (feedType == "593" || categoryName == "593") {
                ServiceRegistry.getFirst(PolarisTaskStore::class.java)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.buzz_common_h5_tab_fragment, container, false)
        containerView = view.findViewById<FrameLayout>(R.id.container)
        // The first access here runs the lazy initializer; a null result leaves the container
        // empty.
        val fragment = this.fragment
        if (fragment != null) {
            this.childFragmentManager
                .beginTransaction()
                .replace(R.id.container, fragment, "bz_brow_fr")
                .commit()
        }
        return view
    }

    override fun isVisible2(): Boolean {
        // False until the child exists as a WebViewHost and reports that it is ready.
        return (fragment as? WebViewHost)?.isReady() ?: false
    }

    override fun execute(action: () -> Unit) {
    }

    override fun handleBackPress(): Boolean {
        return false
    }

    override fun fillEventParams(helper: EventParams) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
