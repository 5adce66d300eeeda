/*
 * Attaches a WaitingLayer to a media view and puts it through two engine errors. The first error
 * makes the layer fill the article's url list from the server data the app was started with and
 * post a RETRY event, with the retry layout left hidden. The second error shows that layout;
 * clicking it hides the layout and posts RETRY again. A RETRY observer counts these events, and
 * the test polls that count because the first retry does not come back within postEvent.
 */
package com.ss.android.buzz.immersive.Layer

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.buzz.share.lite.R
import app.buzz.share.lite.TestApp
import com.ss.android.buzz.BuzzArticle
import com.ss.android.utils.GsonProvider
import com.ss.ttvideoframework.ctr.TTMediaView
import com.ss.ttvideoframework.event.VideoEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * The immersive card's waiting layer over the media view: the first engine error fetches the
 * video's urls again from the server and asks the player to retry; a later error offers the retry
 * button, which hides itself and asks again.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class WaitingLayerTest {
    @Test
    fun engineErrorRefetchesUrlsOnceThenOffersRetry() {
        // The server's videos hold a url list for id v7, the id of the article bound below, which
        // itself is parsed without any urls.
        TestApp.start("""{"videos": [{"id": "v7", "url_list": [{"urls": ["https://media.example/v7.mp4"], "bit_rate": 800}]}]}""")
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        val view = TTMediaView(activity)
        view.initialize(activity, false)
        val layer = WaitingLayer()
        view.addLayer(layer)
        val article = GsonProvider.getGson().fromJson("""{"video": {"id": "v7", "duration": 75}}""", BuzzArticle::class.java)
        layer.bindArticle(article, 0, 1, 0, 1080, 1080, 608)
        // The 75-second duration shows as one minute and 15 seconds: 75 = 1 × 60 + 15 gives
        // "01:15".
        assertEquals("01:15", view.findViewById<TextView>(R.id.total_duration)!!.text.toString())
        var retries = 0
        view.observe(VideoEvents.RETRY, callbackMethod = { retries++ })

        view.postEvent(VideoEvents.ERROR, Error("decode"), "")
        TestApp.await(2000) { retries == 1 }
        // The url here comes from the server data, since the parsed article held no url list.
        assertEquals("https://media.example/v7.mp4", article.video!!.urlList!![0].urls!![0])
        // The first engine error is now used up, so the next error goes to the retry button
        // instead.
        assertFalse(view.isFirstTimeEngineError())
        val retry = view.findViewById<View>(R.id.retry_layout_bg)!!
        // After the first error the retry layout stays hidden.
        assertEquals(View.GONE, retry.visibility)

        view.postEvent(VideoEvents.ERROR, Error("decode"), "")
        TestApp.await(500) { retry.visibility == View.VISIBLE }
        view.findViewById<View>(R.id.error_retry)!!.performClick()
        // The click hides the layout at once, before the second retry has been counted.
        assertEquals(View.GONE, retry.visibility)
        // The count reaches 2 only through the click.
        TestApp.await(500) { retries == 2 }
    }
}
