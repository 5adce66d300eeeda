/*
 * Runs TextShareStrategy on one fixed text for two platforms. For the system platform, a notes
 * activity is registered for ACTION_SEND with text/plain, and execute() makes the test activity
 * start an intent. The test builds a PollenActivity from that intent, and it in turn starts the
 * ACTION_SEND intent carrying the text. For WhatsApp, with no app registered, the listener records
 * the failure message and the test activity starts nothing.
 */
package com.ss.android.application.article.share.refactor.strategy

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.appcompat.app.AppCompatActivity
import app.buzz.share.lite.TestApp
import com.ss.android.application.article.share.refactor.content.SimpleTextShareContent
import com.ss.i18n.share.model.IPollenModel
import com.ss.i18n.share.service.PollenSharePlatform
import com.ss.i18n.share.service.ShareContext
import com.ss.i18n.share.service.ShareEventListener
import com.ss.i18n.share.view.PollenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Choosing a target runs its share strategy: the text is packed and goes out to the target; a
 * target no installed app serves fails before anything is started.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TextShareStrategyTest {
    /**
     * Filled only by onShareFailed. JUnit makes a new instance for each test, so each test reads
     * only its own failures.
     */
    private val failures = mutableListOf<String?>()
    private val listener = object : ShareEventListener {
        override fun onShareFailed(eventMap: Map<String, Any>, exception: Throwable, shareContext: ShareContext, pollenModel: IPollenModel?) {
            failures += exception.message
        }
    }

    /**
     * Every call shares the same text, so EXTRA_TEXT can be compared with it verbatim; only the
     * platform changes between tests.
     */
    private fun share(activity: AppCompatActivity, platform: PollenSharePlatform) =
        TextShareStrategy(SimpleTextShareContent("Rain today https://m.example/a/7"), mapOf(),
            object : ShareContext {}, activity, platform, listOf(listener), "default", null).execute()

    @Test
    fun theSystemTargetGetsTheSharedText() {
        val app = TestApp.start()
        val notes = ComponentName("com.example.notes", "com.example.notes.Share")
        shadowOf(app.packageManager).addActivityIfNotPresent(notes)
        shadowOf(app.packageManager).addIntentFilterForActivity(notes, IntentFilter(Intent.ACTION_SEND).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataType("text/plain")
        })
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        share(activity, PollenSharePlatform.SYSTEM)
        // execute() may finish later, so the test polls until the host activity has started
        // something.
        TestApp.await(2000) { shadowOf(activity).peekNextStartedActivity() != null }
        // nextStartedActivity takes the started intent off the queue, and PollenActivity is built
        // with it as though it had been launched by that intent.
        val pollen = Robolectric.buildActivity(PollenActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        TestApp.await(2000) { shadowOf(pollen).peekNextStartedActivity() != null }

        val sent = shadowOf(pollen).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        // The text arrives unchanged in EXTRA_TEXT, link included.
        assertEquals("Rain today https://m.example/a/7", sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aTargetWithNoAppFailsBeforeAnythingStarts() {
        TestApp.start()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        share(activity, PollenSharePlatform.WHATSAPP)
        TestApp.await(2000) { failures.isNotEmpty() }

        // The only failure names the platform. A null peekNextStartedActivity shows the strategy
        // failed before starting anything.
        assertEquals(listOf("not support platform:WHATSAPP"), failures)
        assertNull(shadowOf(activity).peekNextStartedActivity())
    }
}
