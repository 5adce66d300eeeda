/*
 * Logs a topic-click statistics event when a route to the super-topic detail page is intercepted,
 * and leaves the route itself unchanged. rewrite selects the route by host and path.
 * interceptIntent then copies the intent extras into EventParams, adds topic type, search id,
 * click position and category, and reports them with the topic id.
 */
package com.ss.android.buzz.router

import android.content.Context
import com.bytedance.router.RouteIntent
import com.bytedance.router.rewrite.Rewriter
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams

class SuperTopicClickInterceptor : Rewriter {
    override fun rewrite(info: RouteIntent?): Boolean {
        return info != null && info.path == "/topic_detail" && info.host == "supertopic"
    }

    override fun interceptIntent(context: Context?, info: RouteIntent?): Boolean {
        info?.let {
            val params = EventParams(info.intent.extras, null, SuperTopicClickInterceptor::class.java.name)
            info?.intent?.extras?.getString("topic_click_position")?.let {
                params.putString("topic_click_position", it, false)
            }
            val extras = info.intent.extras
            params.putString("topic_type", "super", false)
            // The search id is filled in only when the params lack it. Bundle.getLong returns 0
            // for a missing or string-typed key, so 0 means absent and the string form is tried
            // next: "123" gives 123, while "abc" leaves 0 and nothing is stored.
            if (params.getString("search_id") == null) {
                var searchId = extras?.getLong("search_id") ?: 0L
                // The search id may also arrive as a string extra
                if (searchId == 0L) {
                    searchId = extras?.getString("search_id")?.toLongOrNull() ?: 0L
                }
                if (searchId != 0L) {
                    params.putLong("search_id", searchId)
                }
            }

            if (extras?.getString("is_trend") == "true") {
                // The type becomes hot only when is_trend is the string "true" and the trend flag
                // is on; otherwise it stays super.
                if (BuzzSPModel.heloTrendAbTestEnable.value) {
                    params.putString("topic_type", "hot", false)
                }
            }

            // This runs after the topic_click_position extra was copied, so a position extra is
            // written last.
            extras?.getString("position")?.let {
                params.putString("topic_click_position", it, false)
            }

            extras?.getString("category_name")?.let {
                params.putString("category_name", it, false)
                params.putString("source_position", it, false)
            }
            val topicId = extras?.getLong("topic_id") ?: 0L;
            EventReporter.report(BaseApplication.getInstance(), BuzzStatEvents.TopicClick(
                    topicId.toString(),
                    false,
                    params
            ))
        }
        return false
    }
}
