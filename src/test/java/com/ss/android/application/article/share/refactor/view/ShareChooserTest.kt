/*
 * Gets the registry's ChooserFactory, builds a chooser over three no-op strategies and resumes a
 * hand-made Continuation with whatever it picks, collecting picks in order. Clicking the
 * share_link_bt view must yield the text strategy. Dismissing the next chooser's dialog without a
 * click must yield the cancel one. The checks use identity, so each pick is matched to one exact
 * strategy object.
 */
package com.ss.android.application.article.share.refactor.view

import android.app.Activity
import android.os.Looper
import app.buzz.share.lite.R
import app.buzz.share.lite.TestApp
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.share.refactor.strategy.IShareStrategy
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/** The video share chooser: its link button picks the text strategy, a dismiss without a pick the cancel one. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ShareChooserTest {
    /**
     * Three separate lambda objects, so assertSame can tell which one the chooser resumed with.
     */
    private val text = IShareStrategy {}
    private val video = IShareStrategy {}
    private val cancel = IShareStrategy {}
    private val picked = mutableListOf<IShareStrategy>()

    private fun choose(activity: Activity) {
        ServiceRegistry.getFirst(ChooserFactory::class.java).createChooser(activity, text, video, cancel)
            .loadStrategy(object : Continuation<IShareStrategy> {
                override val context = EmptyCoroutineContext
                override fun resumeWith(result: Result<IShareStrategy>) {
                    picked += result.getOrThrow()
                }
            })
        // Idling the main looper lets the chooser's dialog be shown before the test looks it up.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theLinkButtonPicksTheTextShareAndADismissCancels() {
        TestApp.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        choose(activity)
        // The click resumes the continuation with no further idling, as the size check right after
        // shows.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.share_link_bt)!!.performClick()
        assertEquals(1, picked.size)
        assertSame(text, picked[0])

        // A second chooser on the same activity; getLatestDialog now returns its dialog, and
        // dismissing it appends the second pick.
        choose(activity)
        ShadowDialog.getLatestDialog().dismiss()
        assertEquals(2, picked.size)
        assertSame(cancel, picked[1])
    }
}
