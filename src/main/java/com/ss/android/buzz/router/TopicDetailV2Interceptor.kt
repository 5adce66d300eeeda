/*
 * Intercepts routes to the v2 topic detail page and either redirects challenge topics to the
 * challenge page or logs a topic-click event and lets the route go on. interceptIntent reads the
 * forum types and the topic id from the URL query. If either forum type is 4, it reports a
 * challenge click, opens //challenge/detail and returns true. Otherwise it builds EventParams from
 * the extras with search id, trend type, click position and category, reports them and returns
 * false.
 */
package com.ss.android.buzz.router

import android.content.Context
import android.net.Uri
import com.bytedance.i18n.business.ugc.challenge.entity.UgcChallengeDetailParams
import com.bytedance.router.SmartRouter
import com.bytedance.router.RouteIntent
import com.bytedance.router.rewrite.Rewriter
import com.ss.android.application.app.schema.SchemaManager
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.router.registry.RouterRegistry
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams

class TopicDetailV2Interceptor : Rewriter {
    override fun rewrite(info: RouteIntent?): Boolean {
        return info != null && info.path == "/topic_detail_v2" && info.host == "buzz"
    }

    override fun interceptIntent(context: Context?, info: RouteIntent?): Boolean {
        info?.let {
            val uri = Uri.parse(info.url)
            val forum_type = SchemaManager.getQueryIntOrDefault(uri, "forum_type", 0)
            val topic_id = SchemaManager.getQueryLongOrDefault(uri, "topic_id", 0L)
            val forum_type_v2 = SchemaManager.getQueryIntOrDefault(uri, "forum_type_v2", 0)
            val push_link_type = uri.getQueryParameter("push_link_type")
            if ((forum_type == 4 || forum_type_v2 == 4)) {
                RouterRegistry()
                //挑战结构划过去
                val exat = info.intent.extras
                val params = EventParams(exat, null, TopicDetailV2Interceptor::class.java.name)
                params.putString("topic_type", "challenge", false)
                // The challenge click takes its topic id from the URL query, whereas the path
                // below reads topic_id from the intent extras.
                EventReporter.report(
                        FrameworkGlobals.application,
                        BuzzStatEvents.TopicClick(
                                topic_id.toString(),
                                false,
                                params
                        )
                )
                // The challenge page receives the query topic id tagged challenge_topic; this is
                // the only path that returns true.
                val builder = SmartRouter.buildRoute(context, "//challenge/detail")
                builder.withParam(
                        "ugc_challenge_intent_params_extra",
                        UgcChallengeDetailParams("challenge_topic", topic_id)
                ).open()
                return true
            }
            val extras = info.intent.extras
            val params = EventParams(info.intent.extras, null, TopicDetailV2Interceptor::class.java.name)
            // As in the super-topic interceptor, a 0 from getLong means absent, so a string
            // search_id is parsed next and only a non-zero result is stored.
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

            // Unlike the super-topic path, no default type is written first; hot is written only
            // when is_trend is "true" and the trend flag is on.
            if (extras?.getString("is_trend") == "true") {
                if (BuzzSPModel.heloTrendAbTestEnable.value) {
                    params.putString("topic_type", "hot", false)
                }
            }

            extras?.getString("position")?.let {
                params.putString("topic_click_position", it, false)
            }

            // Only category_name is copied here; source_position is not set on this path.
            extras?.getString("category_name")?.let {
                params.putString("category_name", it, false)
            }

            EventReporter.report(FrameworkGlobals.application, BuzzStatEvents.TopicClick(
                    (extras?.getLong("topic_id") ?: 0L).toString(),
                    false,
                    params
            ))
        }
        return false
    }
}
