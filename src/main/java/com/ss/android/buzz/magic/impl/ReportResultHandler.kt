/*
 * Turns the page's report_result call into EventBus posts for native screens to react to a
 * reported item. A zero or missing result ends the call. Otherwise type selects which id field is
 * read and which event is posted, with each id parsed from a string to a Long. The five branches
 * are independent, and a type that matches none of them posts nothing.
 */
package com.ss.android.buzz.magic.impl

import android.content.Context
import android.webkit.WebView
import com.ss.android.application.app.schema.SchemaBridgeHandler
import com.ss.android.buzz.audio.widgets.comments.model.ids.CommentGroupId
import com.ss.android.buzz.event.EventTag
import com.ss.android.buzz.eventbus.DismissEvent
import com.ss.android.buzz.eventbus.FeedItemEvent
import com.ss.android.buzz.eventbus.ReportEvent
import com.ss.android.buzz.magic.JsCallback
import com.ss.android.buzz.magic.bridge.JsMethod
import com.ss.android.buzz.magic.bridge.JsMethodHandler
import com.ss.android.framework.statistic.event2.EventParams
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

@JsMethod(name = "report_result")
class ReportResultHandler : JsMethodHandler {
    override fun shouldHandle(params: JSONObject?): Boolean {
        return true
    }

    override fun handleInApp(context: Context, params: JSONObject, eventParamHelper: EventParams, callback: JsCallback) {
        super.handleInApp(context, params, eventParamHelper, callback)
    }

    override fun handleInWebView(webView: WebView, params: JSONObject?, eventParamHelper: EventParams, jsBridge: SchemaBridgeHandler, callback: JsCallback) {
        var resultIsZero = false
        // optInt returns 0 when result is missing or not a number, so only an explicit non-zero
        // result such as 1 gets past the check below.
        val result = params?.optInt("result")?.takeIf { it == 0 }
        if (result != null) {
            resultIsZero = true
        }
        if (!resultIsZero) {
            if (params == null) {
                return
            }
            // optString gives an empty string for a missing type, which matches no branch.
            val type = params.optString("type") ?: return
            // Ids that cannot be parsed are ignored.
            when (type) {
                "im_message" -> try {
                    // A missing id reads as an empty string, and toLong throws on it, so the post
                    // is skipped silently; "42" posts DismissEvent(42).
                    val messageId = params.optString("im_message_id")?.toLong() ?: 0L
                    EventBus.getDefault().post(DismissEvent(messageId))
                } catch (e: Exception) {
                }
                "comment" -> try {
                    val commentId = params.optString("comment_id")?.toLong() ?: 0L
                    // The comment id fills the first FeedItemEvent slot with 0 for the group id;
                    // the article branch fills the opposite slot.
                    EventBus.getDefault().post(FeedItemEvent(commentId, 0L, false))
                } catch (e: Exception) {
                }
                "audio_comment" -> try {
                    val commentId = params.optString("comment_id")?.toLong() ?: 0L
                    // Audio comments post a CommentGroupId built from the parsed id instead of a
                    // FeedItemEvent.
                    EventBus.getDefault().post(CommentGroupId(commentId))
                } catch (e: Exception) {
                }
                "source_info" -> try {
                    val userId = params.optString("user_id")?.toLong() ?: 0L
                    EventBus.getDefault().post(ReportEvent(userId))
                } catch (e: Exception) {
                }
                "article" -> try {
                    // An article posts two events for the same id: a FeedItemEvent and an EventTag
                    // carrying the id as text, such as "42".
                    val groupId = params.optString("group_id")?.toLong() ?: 0L
                    EventBus.getDefault().post(FeedItemEvent(0L, groupId, false))
                    EventBus.getDefault().post(EventTag(groupId.toString()))
                } catch (e: Exception) {
                }
            }
        }
    }
}
