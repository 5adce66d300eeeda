package com.ss.ttvideoframework.ctr

import app.buzz.share.lite.TestApp
import com.ss.ttvideoframework.event.VideoEvents
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * The media controller plays a url through its player wrapper (its own thread, the registry's
 * player, the engine stand-in): it reports playing and the progress as (position, duration) on its
 * channels, seeks, and reports the pause.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class MediaControllerTest {
    @Test
    fun playsSeeksAndPausesWithProgress() {
        val app = TestApp.start()
        val controller = MediaController(app, looping = false)
        val events = mutableListOf<Int>()
        var progress: Pair<*, *>? = null
        controller.observe(VideoEvents.CONTROLLER_ON_VIDEO_PLAYING) { events.add(VideoEvents.CONTROLLER_ON_VIDEO_PLAYING) }
        controller.observe(VideoEvents.CONTROLLER_ON_VIDEO_PAUSED) { events.add(VideoEvents.CONTROLLER_ON_VIDEO_PAUSED) }
        controller.observe(VideoEvents.CONTROLLER_ON_PROGRESS_UPDATE) { progress = it as Pair<*, *> }

        controller.activate()
        controller.setDirectURL("https://media.example/v.mp4")
        controller.play()
        TestApp.await(300) { VideoEvents.CONTROLLER_ON_VIDEO_PLAYING in events && progress != null }
        assertTrue(progress!!.second == 60_000)

        controller.seekTo(45_000)
        TestApp.await(300) { controller.getCurrentPlaybackTime() >= 45_000 }

        controller.pause2()
        TestApp.await(300) { VideoEvents.CONTROLLER_ON_VIDEO_PAUSED in events }
    }
}
