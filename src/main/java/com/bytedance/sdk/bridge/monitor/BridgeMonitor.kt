/*
 * Sends a bridge monitor event named component_bridge_sdk_monitor, with statusMsg mapped to status
 * as its category plus the given metric and extraLog. Nothing is sent if c.a returns null.
 */
package com.bytedance.sdk.bridge.monitor

import com.bytedance.news.common.service.manager.c
import com.bytedance.services.apm.api.IApmAgent

import org.json.JSONObject

object BridgeMonitor {

    fun reportMonitorEvent(status: Int, statusMsg: String, metric: JSONObject, extraLog: JSONObject) {
        val category = JSONObject()
        category.put(statusMsg, status)
        val apm = c.a(IApmAgent::class.java)
        if (apm != null) {
            apm!!.monitorEvent("component_bridge_sdk_monitor", category, metric, extraLog)
        }
    }
}
