/*
 * Builds the cricket browser screen from three parts: a title bar showing the passed title with a
 * back button that finishes the activity, an empty header, and a content layout. A browser
 * fragment obtained from ServiceRegistry is added to the content layout as a child and loads the
 * url argument. If the url is not an http url, the activity is finished instead. Views found
 * through findCachedViews are kept in a map that is emptied in onDestroyView.
 */
package com.ss.android.dynamic.cricket.browser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.BrowserFragment
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.base.CricketBaseFragment
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.tablayout.SlidingTabLayout
import com.ss.android.utils.app.AppUtils
import java.util.HashMap

class CricketBrowserFragment : CricketBaseFragment() {

    var url: String? = null
    var title: String? = null

    // Views already looked up by id
    private var viewCache: HashMap<Int, View?>? = null

    companion object {}

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup): View {
        val contentView = inflater.inflate(R.layout.cricket_content_view, parent, false);
        url = arguments?.getString("url", "")
        // When AppUtils.isHttpUrl rejects the url (including a missing one, which reads as empty
        // or null), the activity is finished. The inflated layout is still returned because the
        // method must return a View, but no browser child is added to it.
        if (!AppUtils.isHttpUrl(url)) {
            activity?.finish()
            return contentView
        }

        // Takes the first BrowserFragment service registered. Its arguments are set before the
        // transaction adds it, so they are in place when the child fragment is created.
        val browserFragment = ServiceRegistry.getFirst(BrowserFragment::class.java).createFragment(null, 2)
        val browserArguments = Bundle()
        browserArguments.putString("bundle_url", url)
        browserArguments.putBoolean("use_universal_params", true)
        browserArguments.putBoolean("show_loading", true)
        browserFragment.arguments = browserArguments
        // commit() schedules the add rather than running it at once, so the child fragment is
        // attached into cricket_content_container later, once the transaction executes.
        childFragmentManager.beginTransaction()
            .add(
                R.id.cricket_content_container,
                browserFragment,
                "bz_brow"
            )
            .commit()

        // The content view is not attached yet, so its tab strip and divider are looked up in it.
        val slidingTabs = contentView.findViewById<SlidingTabLayout>(R.id.cricket_sliding_tabs)!!
        slidingTabs.visibility = View.GONE

        val dividerView = contentView.findViewById<View>(R.id.divider)
        dividerView!!.visibility = View.GONE
        return contentView
    }

    override fun createHeadView(inflater: LayoutInflater, parent: ViewGroup): View {
        // Returns a bare View with no content, so this screen shows no header.
        return View(context)
    }

    override fun createTitleView(inflater: LayoutInflater, parent: ViewGroup): View {
        val titleView = inflater.inflate(R.layout.cricket_browser_title_bar, parent, false);
        // If the "title" key is absent, title becomes an empty string. If the fragment has no
        // arguments at all, title is null, and the text view then shows no text.
        title = arguments?.getString("title", "")

        val titleTextView = titleView.findViewById<SSTextView>(R.id.title)!!
        titleTextView.text = title

        val backView = titleView.findViewById<SSImageView>(R.id.back)!!
        backView.setOnClickListener {
            activity?.finish()
        }

        val settingsView = titleView.findViewById<SSImageView>(R.id.setting)!!
        // INVISIBLE keeps the settings icon's space in the title bar layout, unlike GONE.
        settingsView.visibility = View.INVISIBLE

        return titleView
    }

    fun findCachedViews(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var cachedView = cache[id]
        if (cachedView == null) {
            // If the fragment has no view yet, or its view has been destroyed, this returns null
            // and caches nothing.
            val rootView = view ?: return null
            cachedView = rootView.findViewById<View>(id)
            cache[id] = cachedView
        }
        return cachedView
    }

    fun clearFindViewByIdCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache here stops views from a destroyed view hierarchy from being returned
        // after the view is recreated.
        clearFindViewByIdCache()
    }
}
