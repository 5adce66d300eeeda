/*
 * Copies numeric ids, the aggregation type and the section from a route's URL query into its
 * intent extras. Because rewrite always returns true, this applies to every route, and
 * interceptIntent never stops the route.
 */
package com.ss.android.buzz.router

import android.content.Context
import android.net.Uri
import com.bytedance.router.RouteIntent
import com.bytedance.router.rewrite.Rewriter

class UriExtrasInterceptor : Rewriter {
    override fun rewrite(info: RouteIntent?): Boolean {
        return true
    }

    override fun interceptIntent(context: Context?, info: RouteIntent?): Boolean {
        info?.let {
            info.uri?.let { uri ->
                val parsedUri = try {
                        Uri.parse(it.url)
                    } catch (e: Exception) {
                        uri
                    }
                val groupID = parsedUri.optLongParam("group_id", -1L)
                val itemID = parsedUri.optLongParam("item_id", -1L)
                val topicID = parsedUri.optLongParam("topic_id", -1L)
                val aggrType = parsedUri.optIntParam("aggr_type", -1)
                val section = parsedUri.optParameterString("section", "")
                // -1 marks a missing or non-numeric value. For example, ?group_id=42&item_id=x
                // puts group_id 42 as a Long and adds no item_id.
                if (groupID != -1L) {
                    info.intent.putExtra("group_id", groupID)
                }
                if (itemID != -1L) {
                    info.intent.putExtra("item_id", itemID)
                }
                if (aggrType != -1) {
                    info.intent.putExtra("aggr_type", aggrType)
                }
                // A blank or absent section is not copied.
                if (section.isNotBlank()) {
                    info.intent.putExtra("section", section)
                }
                if (topicID != -1L) {
                    info.intent.putExtra("topic_id", topicID)
                }
            }
        }

        return false
    }
}
