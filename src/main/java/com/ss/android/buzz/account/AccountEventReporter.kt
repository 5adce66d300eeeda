/*
 * Wraps each account tag report in an AccountTagEvent named by the tag, merges the map into it
 * with combineMapV3, and sends it through EventReporter.
 */
package com.ss.android.buzz.account

import com.ss.android.application.social.account.AccountTagReporter
import com.ss.android.framework.statistic.event.EventReporter
import org.json.JSONObject

class AccountEventReporter : AccountTagReporter {
    override fun reportEvent(tagName: String, map: Map<String, Any>?, ext: JSONObject?) {
        val event = AccountTagEvent(tagName)
        event.combineMapV3(map)
        EventReporter.report(event)
    }
}
