package com.ss.android

import android.webkit.WebView
import app.buzz.share.lite.TestApp
import com.ss.android.application.app.browser.gecko.GeckoSettings
import com.ss.android.application.app.core.AppSettingsJobTest
import com.ss.android.application.app.browser.offline.WebOfflineConfig
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * A page url the offline packages hold ("/feoffline/<channel>/<file>") is answered by the web
 * view client from the package's folder; anything else is left to the network.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class OfflineResourceTest {
    private lateinit var webView: WebView
    private val client = ResourceInterceptWebViewClient()
    private val base = "https://h5.example/h5/feoffline/"

    @Before
    fun setUp() {
        // The server's settings turn the offline packages on, on the feed's channel.
        val app = TestApp.start("""{"app_settings": {"gecko_config": {"enable": true, "channels": ["feed"]}}}""")
        TestApp.await(2000) { GeckoSettings.getInstance().enable.typedValue && GeckoSettings.getInstance().channels.typedValue == "feed" }
        for ((path, text) in listOf("feed/index.html" to "<p>offline</p>", "feed/a.js" to "a();", "feed/b.js" to "b();", "../secret.txt" to "x")) {
            File(WebOfflineConfig.GetOfflineRootPath(), path).apply { parentFile!!.mkdirs() }.writeText(text)
        }
        webView = WebView(app)
    }

    /** Settings without the offline packages' config turn them off again for later tests. */
    @After
    fun tearDown() = AppSettingsJobTest.turnOff()

    private fun served(url: String) = client.shouldInterceptRequest(webView, url)?.let { it.mimeType to it.data.reader().readText() }

    @Test
    fun aUrlThePackagesHoldIsServedFromThem() {
        assertEquals("text/html" to "<p>offline</p>", served(base + "feed/index.html?from=feed#top"))
        assertNull(served(base + "feed/missing.html"))
        assertNull(served("https://h5.example/h5/online/feed/index.html"))
    }

    @Test
    fun combinedFilesAreOneStreamAndNothingOutsideAPackageIsServed() {
        assertEquals("application/x-javascript" to "a();b();", served(base + "feed/??a.js,b.js"))
        assertNull(served(base + "feed/../../secret.txt"))
    }
}
