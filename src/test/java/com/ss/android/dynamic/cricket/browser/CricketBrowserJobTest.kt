/*
 * Checks that the main page's match header entry opens the browser page on the matches list. The
 * intent from the click is read off the application's shadow and used to build
 * CricketBrowserActivity. The fragment added under the tag "bz_brow" in the first fragment's child
 * manager carries the page url in its arguments.
 */
package com.ss.android.dynamic.cricket.browser

import android.view.View
import app.buzz.share.lite.TestApp
import com.bytedance.router.SmartRouter
import com.ss.android.dynamic.cricket.CricketMainActivity
import com.ss.android.dynamic.cricket.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** The main page's header opens the matches list on the cricket browser page (//cricket/browser). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class CricketBrowserJobTest {

    @Test
    fun headerMatchesEntryOpensTheBrowserPage() {
        TestApp.start()
        val ctx = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(CricketMainActivity::class.java,
            SmartRouter.buildRoute(ctx, "//cricket/main").buildIntent()).setup().get()
        // Idling lets work the main page posted during setup run before the click.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.match_layout)!!.performClick()
        // peek leaves the intent queued, so nextStartedActivity on the next line returns that same
        // intent.
        TestApp.await(200) { shadowOf(ctx).peekNextStartedActivity() != null }
        val route = shadowOf(ctx).nextStartedActivity
        // The title extra must equal the app's string resource zo.
        assertEquals(ctx.getString(app.buzz.share.lite.R.string.zo), route.getStringExtra("title"))
        val page = Robolectric.buildActivity(CricketBrowserActivity::class.java, route).setup().get()
        val fragment = page.supportFragmentManager.fragments[0]
        // The browser child fragment is added after setup, so the test polls for its tag.
        TestApp.await(200) { fragment.childFragmentManager.findFragmentByTag("bz_brow") != null }
        val url = fragment.childFragmentManager.findFragmentByTag("bz_brow")!!.requireArguments().getString("bundle_url")!!
        // The url is passed as the message so that a failure prints it. Its end must be index.html
        // with the percent-encoded matches-list route.
        assertTrue(url, url.endsWith("index.html?route=%2Fapp%2Fcricket%2Fmatches-list"))
        // This page hides its tab strip.
        assertEquals(View.GONE, page.findViewById<View>(R.id.cricket_sliding_tabs)!!.visibility)
    }
}
