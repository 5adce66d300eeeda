package com.ss.android.buzz.router

import android.content.Context
import android.net.Uri
import com.bytedance.router.a.a_2
import com.bytedance.router.b_2

class UriExtrasInterceptor : a_2 {
    override fun a(info: b_2?): Boolean {
        return true
    }

    override fun a(context: Context?, info: b_2?): Boolean {
        info?.let {
            info.d?.let { uri ->
                val parsedUri = try {
                        Uri.parse(it.a)
                    } catch (e: Exception) {
                        uri
                    }
                val groupID = parsedUri.optLongParam("group_id", -1L)
                val itemID = parsedUri.optLongParam("item_id", -1L)
                val topicID = parsedUri.optLongParam("topic_id", -1L)
                val aggrType = parsedUri.optIntParam("aggr_type", -1)
                val section = parsedUri.optParameterString("section", "")
                // Only parameters actually present in the link are copied. A -1 from a missing or
                // bad value leaves the extras untouched.
                if (groupID != -1L) {
                    info.b.putExtra("group_id", groupID)
                }
                if (itemID != -1L) {
                    info.b.putExtra("item_id", itemID)
                }
                if (aggrType != -1) {
                    info.b.putExtra("aggr_type", aggrType)
                }
                // A blank section, including the empty default, is never stored.
                if (section.isNotBlank()) {
                    info.b.putExtra("section", section)
                }
                if (topicID != -1L) {
                    info.b.putExtra("topic_id", topicID)
                }
            }
        }

        // Always returns false after copying the extras.
        return false
    }
}
