/*
 * Sends referrer diagnostics through EventReporter as V3 events whose tag name and parameters are
 * chosen by the caller. The two helpers build fixed key sets and replace null strings with
 * "empty". For example, sendConnectResult("fail", null, null) sends result=fail, referrer=empty,
 * msg=empty.
 */
package com.ss.android.article.pagenewark.boot.install_reffer

import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.V3Event

object ReferrerStats {
    class ReferrerEvent(private val eventName: String,
                        private val params: Map<String, Any>) : V3Event() {
        override fun getTagName(): String {
            return eventName
        }

        init {
            // The given parameters are merged into the event when it is built, so the map must be
            // complete before construction.
            combineMapV3(params)
        }
    }

    fun sendEvent(eventName: String, params: Map<String, Any>) {
        EventReporter.report(ReferrerEvent(eventName, params))
    }

    fun sendUploadReferrerEvent(referrer: String?, isValid: Boolean?, msg: String?) {
        val map = LinkedHashMap<String, Any>()
        // Only true gives "1"; false and null both give "0".
        map["isValid"] = if (isValid == true) "1" else "0"
        map["referrer"] = referrer ?: "empty"
        map["msg"] = msg ?: "empty"
        sendEvent("rd_send_upload_referrer_event", map)
    }

    /**
     * Always sends the event "start_gp_connect_install_service_result" with the keys result,
     * referrer and msg.
     */
    fun sendConnectResult(result: String, referrer: String?, msg: String? = "", extra: String? = "") {
        val map = LinkedHashMap<String, Any>()
        map["result"] = result
        map["referrer"] = referrer ?: "empty"
        map["msg"] = msg ?: "empty"
        sendEvent("start_gp_connect_install_service_result", map)
    }
}
