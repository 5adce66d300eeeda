package app.buzz.share.lite

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.router.SmartRouter
import com.ss.android.application.startup.AppInitializer
import com.ss.android.buzz.feed.card.imagecard.view.BuzzImageTextCardView
import com.ss.android.buzz.feed.card.imagecard.view.BuzzTextCardView
import com.ss.android.dynamic.cricket.matchdetail.MatchDetailActivity
import com.ss.android.dynamic.supertopic.topicdetail.SuperTopicDetailActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import com.ss.android.dynamic.cricket.R as CricketR

/**
 * Drawn with native graphics, the texts that the topic page (its feed's image-text and text cards,
 * its join button) and the cricket match page (the header's teams and scores) hold show on screen
 * in a colour that reads against what is drawn behind them; the match page's tab titles have room
 * around their words.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi")
class ReadableScreensTest {
    @Test
    fun theScreensShowTheirTexts() {
        // Topic 1731 gets two image cells, and match m1's first team scores "245/6", which is the
        // text the match page's wait looks for.
        val app = TestApp.start("""{"topics": [{"id": 1731, "name": "Cricket", "status": 1}], "streams": {"392": [
              {"cell_type": 0, "group_id": 51, "item_id": 51, "list_style": 66, "article_class": "Image",
               "title": "Sixes at dusk", "behot_time": 1700000000000, "author": {"author_id": 72, "name": "Bea"}},
              {"cell_type": 0, "group_id": 52, "item_id": 52, "list_style": 63, "article_class": "Image",
               "title": "Rain stops play", "behot_time": 1699999000000, "author": {"author_id": 73, "name": "Cy"}}]},
            "matches": [{"match_id": "m1", "live_id": "L1", "status": 3, "status_text": "Live",
              "teams": [{"team_id": "t1", "short_name": "IND", "score": "245/6", "score_over": "45.2 ov"},
                        {"team_id": "t2", "short_name": "AUS", "score": "301/8", "score_over": "50 ov"}]}],
            "lives": [{"live_id": "L1", "status": 3}]}""")
        AppInitializer.init(app)
        // The route is opened from the application, so the activity it starts is read back from
        // the app's shadow once the looper has run.
        SmartRouter.buildRoute(app, "//buzz/topic_detail_v2").withParam("topic_id", 1731L).open()
        shadowOf(Looper.getMainLooper()).idle()
        val topic = Robolectric.buildActivity(SuperTopicDetailActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get().window.decorView
        val join = topic.findViewById<View>(R.id.topic_header_view)!!.findViewById<TextView>(R.id.follow_btn)!!
        // Each round lays the page out at 1080x1920 so its list binds the cells as they arrive;
        // TestApp.await runs at least 6000 rounds of 10 ms whatever count is passed.
        TestApp.await(2000) {
            TestApp.layOut(topic)
            find<BuzzImageTextCardView>(topic) != null && find<BuzzTextCardView>(topic) != null && join.text.isNotEmpty()
        }
        // The root must be laid out with a non-zero size, or createBitmap throws.
        var screen = draw(topic)
        assertReadable(screen, find<BuzzImageTextCardView>(topic)!!.findViewById(R.id.content)!!)
        assertReadable(screen, find<BuzzTextCardView>(topic)!!.findViewById(R.id.content)!!)
        assertReadable(screen, join)

        val intent = SmartRouter.buildRoute(app, "//cricket/match_detail").withParam("live_id", "L1")
            .withParam("match_id", "m1").withParam("match_status", 3).withParam("tab", "1").buildIntent()
        val match = Robolectric.buildActivity(MatchDetailActivity::class.java, intent).setup().get().window.decorView
        val header = match.findViewById<View>(CricketR.id.base_head_layout)!!
        // The header is read as filled once the first score matches the data, and it is laid out
        // again before drawing.
        TestApp.await(2000) { header.findViewById<TextView>(CricketR.id.tv_score_a)!!.text.toString() == "245/6" }
        TestApp.layOut(match)
        screen = draw(match)
        for (id in listOf(CricketR.id.tv_team_name_a, CricketR.id.tv_score_a, CricketR.id.tv_team_name_b, CricketR.id.tv_score_b)) {
            assertReadable(screen, header.findViewById(id)!!)
        }
        val tabs = match.findViewById<ViewGroup>(CricketR.id.cricket_sliding_tabs)!!
        assertTrue(tabs.childCount == 4)
        for (i in 0 until tabs.childCount) {
            val title = tabs.getChildAt(i) as TextView
            // At xxhdpi the density is 3, so 48 px of room is needed; a 300 px title whose text
            // measures 240 px has 60 px and passes.
            val room = title.width - title.paint.measureText(title.text.toString())
            assertTrue("${title.text}: $room px around it", room >= 16 * title.resources.displayMetrics.density)
        }
    }

    private inline fun <reified T : View> find(view: View): T? = find(view, T::class.java) as T?

    private fun find(view: View, type: Class<*>): View? = when {
        // A matching view that is not visible is passed over, but if it is a ViewGroup its
        // children are still searched, in order, stopping at the first hit.
        type.isInstance(view) && view.visibility == View.VISIBLE -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), type) }.firstOrNull()
        else -> null
    }

    private fun draw(root: View): Bitmap =
        Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }

    /**
     * Within text's bounds on the drawn screen some pixels are of its colour, and that colour has a
     * contrast of at least 3 (WCAG's for large text) with the bounds' commonest colour, what lies
     * behind the words.
     */
    private fun assertReadable(screen: Bitmap, text: TextView) {
        val at = IntArray(2).also { text.getLocationInWindow(it) }
        val counts = HashMap<Int, Int>()
        // Window coordinates line up with the bitmap's, and the ranges are clipped to it; a view
        // wholly off screen leaves counts empty, so the next check fails.
        for (x in maxOf(at[0], 0) until minOf(at[0] + text.width, screen.width)) {
            for (y in maxOf(at[1], 0) until minOf(at[1] + text.height, screen.height)) {
                counts.merge(screen.getPixel(x, y), 1) { a, b -> a + b }
            }
        }
        val color = text.currentTextColor
        val label = "\"${text.text}\" at ${at.toList()} ${text.width}x${text.height}"
        // Alpha is ignored; text #202020 and pixel #2a2a2a differ by 10 per channel, 30 in all,
        // which is accepted.
        assertTrue("$label shows none of its colour", counts.keys.any { pixel ->
            listOf(16, 8, 0).sumOf { Math.abs((pixel shr it and 255) - (color shr it and 255)) } <= 30
        })
        // counts has at least one key here, as the check above found one.
        val behind = counts.maxByOrNull { it.value }!!.key
        val lighter = maxOf(luminance(color), luminance(behind))
        val darker = minOf(luminance(color), luminance(behind))
        // White on black gives (1 + 0.05) / (0 + 0.05) = 21.
        assertTrue("$label over #${Integer.toHexString(behind)}", (lighter + 0.05) / (darker + 0.05) >= 3)
    }

    private fun luminance(color: Int): Double {
        // Each channel from 0 to 255 is scaled to 0..1 and turned linear; the weights sum to 1, so
        // white gives 1 and black 0.
        val (r, g, b) = listOf(16, 8, 0).map {
            val s = (color shr it and 255) / 255.0
            if (s <= 0.03928) s / 12.92 else Math.pow((s + 0.055) / 1.055, 2.4)
        }
        return 0.2126 * r + 0.7152 * g + 0.0722 * b
    }
}
