/*
 * Opens topic 611's detail through SmartRouter, taps the title bar's share button, and checks that
 * the share panel is an ArticleShareDialog. It then taps the WhatsApp cell with isDebugBuild on
 * and builds the PollenActivity it starts. The test expects that proxy to start a WhatsApp intent
 * whose text is a short link, and resolves that link in the store's short_urls. tap() finds a
 * channel's cell through the panel's grouped items.
 */
package com.ss.android.buzz.topicdetail.share

import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import app.buzz.share.lite.TestApp
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.router.SmartRouter
import com.ss.android.application.app.core.AppSettingsJobTest
import com.ss.android.application.article.share.ArticleShareDialog
import com.ss.android.application.startup.AppInitializer
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.detailaction.BottomActionDialog
import com.ss.android.dynamic.supertopic.topicdetail.SuperTopicDetailActivity
import com.ss.i18n.share.view.PollenActivity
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
import org.robolectric.shadows.ShadowDialog
import server.ApiServer
import java.time.Duration

/**
 * The topic detail's share: the title bar's share button opens the share panel with the topic, and
 * WhatsApp there runs the registry's topic share strategy (TopicShareStrategy), which hands
 * WhatsApp the topic's link through the share proxy. The panel tries the share strategies only in a
 * debug build (DetailShareHandler, as the first commit writes), so the tap runs as one.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class TopicShareJobTest {
    @Test
    fun theTopicsShareButtonSendsItsLinkToWhatsApp() {
        // The server's share text template: the landing page's (short) link.
        TestApp.start("{\"topics\": [{\"id\": 611, \"name\": \"Monsoon\", \"status\": 1," +
            " \"share_url\": \"https://m.example/topic/611\"}]," +
            " \"app_settings\": {\"share_text_template_config\": {\"article_share_new_text_template\": \"{landingPage}\"}}}")
        TestApp.await(2000) { BuzzModelConfig.shareTextTemplateConfig.value.articleShareTextNewTemplate == "{landingPage}" }
        val app = RuntimeEnvironment.getApplication()
        val whatsapp = ComponentName("com.whatsapp", "com.whatsapp.ContactPicker")
        // A WhatsApp activity is registered for ACTION_SEND and ACTION_SEND_MULTIPLE with any MIME
        // type, so the package manager resolves the share target.
        shadowOf(app.packageManager).addActivityIfNotPresent(whatsapp)
        for (action in listOf(Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE)) {
            shadowOf(app.packageManager).addIntentFilterForActivity(whatsapp, IntentFilter(action).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataType("*/*")
            })
        }
        AppInitializer.init(app)
        assertTrue(SmartRouter.buildRoute(app, "//buzz/topic_detail_v2").withParam("topic_id", 611L).open())
        shadowOf(Looper.getMainLooper()).idle()
        val controller = Robolectric.buildActivity(SuperTopicDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        try {
            val page = controller.get().supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
            TestApp.await(2000) { page.findViewById<TextView>(R.id.toolbar_topicName)!!.text.toString() == "Monsoon" }
            page.findViewById<View>(R.id.toolbar_shareBtn)!!.performClick()
            // Advances the main looper clock by one second, so delayed work behind the tap runs
            // before the latest dialog is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val panel: Dialog = ShadowDialog.getLatestDialog()
            assertTrue(panel is ArticleShareDialog && panel.isShowing)

            AppConfig.isDebugBuild = true
            tap(panel as BottomActionDialog, 3)
            TestApp.await(2000) { shadowOf(controller.get()).peekNextStartedActivity() != null }
            // The detail activity's started intent opens the proxy; only once it is set up does it
            // start the intent to WhatsApp.
            val proxy = Robolectric.buildActivity(PollenActivity::class.java, shadowOf(controller.get()).nextStartedActivity).setup()
            TestApp.await(2000) { shadowOf(proxy.get()).peekNextStartedActivity() != null }
            val sent = shadowOf(proxy.get()).nextStartedActivity
            assertEquals("com.whatsapp", sent.getPackage())
            // The shared text is the short link the stand-in made for the topic's link.
            val text = sent.getStringExtra(Intent.EXTRA_TEXT)!!
            // The store's short_urls row whose short_url equals the shared text gives the long url
            // that was shortened.
            val link = ApiServer.get().store().find("short_urls", "short_url", text)!!.get("url").asString
            // The "?" requires query parameters after the topic's share_url; the link is the
            // failure message.
            assertTrue(link, link.startsWith("https://m.example/topic/611?"))
            proxy.pause().stop().destroy()
        } finally {
            // isDebugBuild is a static switch, so it is reset here even when an assertion fails.
            AppConfig.isDebugBuild = false
            AppSettingsJobTest.turnOff()
            controller.pause().stop().destroy()
        }
    }

    /** Taps the panel's cell of a channel (WhatsApp 3), wherever its row puts it. */
    private fun tap(panel: BottomActionDialog, channel: Int) {
        val rows = panel.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Each item group is taken to be the outer list's child at the same index, with its cells
        // in an inner list; if channel 3 is a group's second cell, child 1 of that row is clicked.
        panel.items.forEachIndexed { row, group ->
            val cell = group.indexOfFirst { it.actionItem.channelId == channel }
            if (cell >= 0) {
                rows.getChildAt(row).findViewById<RecyclerView>(R.id.recyclerView)!!.getChildAt(cell).performClick()
                shadowOf(Looper.getMainLooper()).idle()
                // Being inside the inline forEachIndexed, this return leaves tap itself after the
                // first match.
                return
            }
        }
        // Reached only when no group holds the channel.
        throw AssertionError("no channel $channel")
    }
}
