/*
 * Handles clicks on rich-text spans. Depending on the span type, it records analytics keys,
 * notifies a position listener, or opens the clicked URL through SchemaRouter.
 */
package com.ss.android.buzz.feed.component.content

import android.os.Bundle
import android.text.TextUtils
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.buzz.live.LiveService2
import com.ss.android.buzz.richspan.RichSpanCallback
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams

class SpanClickCallback(
    eventParams: EventParams? = null,
    var sourceImprId: Long = 0L,
    var listener: PositionListener? = null
) : RichSpanCallback {

    var eventHelper: EventParams? = null

    init {
        // Without eventParams there is no helper, so no link event is reported and the router gets
        // null params.
        eventHelper = eventParams?.let {
            EventParams(it, SpanClickCallback::class.java.name)
        }
    }

    interface PositionListener {
        fun onPositionClick(position: Int)
    }

    /**
     * Type -1 only notifies listener and type 4 stops early. Every other type opens the URL, and
     * type 3 also reports a link click event first.
     */
    override fun onSpanClick(url: String, type: Int, position: Int) {
        if (url.contains("user_profile_v2")) {
            eventHelper?.putString("enter_profile_click_by", "group_text_at", false)
        }
        if (type == 3) {
            eventHelper?.let {
                it.putString("link_click_by", "cell_content", false)
                it.putString("url", url, false)
                EventReporter.report(BuzzStatEvents.LinkClickEvent(it))
            }
        }
        if (type == -1) {
            listener?.onPositionClick(position)
        }

        if (type == 4) {
            ServiceRegistry.getFirstOrNull(LiveService2::class.java)
            return
        }

        if (type != -1) {
            val helper = eventHelper
            // The bundle gets source_category_name only when the helper has a non-empty
            // category_name; source_position copies topic_click_position, and source_impr_id is
            // written into the helper itself.
            val bundle = Bundle().apply {
                eventHelper?.let {
                    val name = it.getString("category_name")
                    if (!TextUtils.isEmpty(name)) {
                        putString("source_category_name", name)
                    }
                }
            }
            helper?.let {
                it.putString("source_position", it.getString("topic_click_position"), false)
                it.putLong("source_impr_id", sourceImprId)
            }
            SchemaRouter.INSTANCE.openUrl(FrameworkGlobals.application, url, bundle, true, helper)
        }
    }
}
