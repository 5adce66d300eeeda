/*
 * Opens a web page in the cricket browser screen. onCreate reads the url and title extras from the
 * launching intent, using empty strings when they are missing. createContentFragment hands both
 * values to a new CricketBrowserFragment as arguments.
 */
package com.ss.android.dynamic.cricket.browser

import android.os.Bundle
import android.view.View
import com.ss.android.dynamic.cricket.base.CricketBaseActivity
import com.ss.android.dynamic.cricket.base.CricketBaseFragment
import java.util.HashMap

class CricketBrowserActivity : CricketBaseActivity() {

    companion object {}

    var url: String = ""
    var title: String = ""

    // Views already looked up by id
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        url = intent?.getStringExtra("url") ?: ""
        title = intent?.getStringExtra("title") ?: ""
        // url and title are assigned before super.onCreate runs, so they are already set if the
        // base class builds the content fragment during that call.
        super.onCreate(savedInstanceState)
    }

    override fun createContentFragment(): CricketBaseFragment {
        val fragment = CricketBrowserFragment()
        val bundle = Bundle()
        bundle.putString("url", url)
        bundle.putString("title", title)
        fragment.arguments = bundle
        return fragment
    }

    fun findCachedViews(id: Int): View? {
        // The map is created on first use. A null result from findViewById is stored too, but a
        // stored null reads the same as a missing entry, so that id is looked up again on the next
        // call.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var cachedView = cache[id]
        if (cachedView == null) {
            cachedView = findViewById<View>(id)
            cache[id] = cachedView
        }
        return cachedView
    }
}
