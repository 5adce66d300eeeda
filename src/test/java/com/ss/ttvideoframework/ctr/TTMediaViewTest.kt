package com.ss.ttvideoframework.ctr

import android.app.Activity
import android.graphics.SurfaceTexture
import app.buzz.share.lite.TestApp
import com.ss.ttvideoframework.event.VideoEvents
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import server.ApiServer

/**
 * The media view the immersive cards play in holds a play back until its texture is available,
 * then starts it on its player, again each time the texture comes back (a card scrolled away and
 * back). A video set by id whose url can't be fetched reports GET_URL_FAIL.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class TTMediaViewTest {
    @Test
    fun playWaitsForTheSurface() {
        TestApp.start()
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        val view = TTMediaView(activity)
        view.initialize(activity, false)
        view.setupPlayer()
        view.setDirectURL("https://media.example/v.mp4")

        view.play()
        TestApp.await(50) { view.mPendingRunnableStack.isNotEmpty() }
        assertFalse(view.isPlaying())

        view.onSurfaceTextureAvailable(SurfaceTexture(0), 1080, 608)
        TestApp.await(300) { view.isPlaying() }

        // scrolled away and back: stopped, then played again when a new texture is available
        view.stop()
        view.play()
        TestApp.await(50) { view.mPendingRunnableStack.isNotEmpty() }
        assertFalse(view.isPlaying())
        view.onSurfaceTextureAvailable(SurfaceTexture(0), 1080, 608)
        TestApp.await(300) { view.isPlaying() }
    }

    @Test
    fun aVideoWhoseUrlCannotBeFetchedReportsTheFailure() {
        // The stand-in has no route for the fetch by id (/api/2/video/get_by_video_id): a 404.
        TestApp.start("{}")
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        val view = TTMediaView(activity)
        view.initialize(activity, false)
        view.setupPlayer()
        var failed = false
        view.observe(VideoEvents.GET_URL_FAIL, callbackMethod = { failed = true })

        view.setVideoID("7001")
        TestApp.await(2000) { failed }
        assertTrue(ApiServer.get().requests().any { it.contains("/video/get_by_video_id") })
    }
}
