package com.ss.ttvideoframework.ctr

import android.app.Activity
import android.graphics.SurfaceTexture
import app.buzz.share.lite.TestApp
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * The media view the immersive cards play in holds a play back until its texture is available,
 * then starts it on its player.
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
    }
}
