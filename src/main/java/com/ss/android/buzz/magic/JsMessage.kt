/*
 * One page message as parsed by JsBridgeSchemaHandler; toString lists every field under short
 * labels.
 */
package com.ss.android.buzz.magic

import org.json.JSONObject

data class JsMessage(
    var type: String? = null,
    var callbackId: String = "",
    var func: String? = null,
    var params: JSONObject? = null,
    var version: Int = 0
) {
    override fun toString(): String {
        return "JsMsg(type=$type, callback_id=$callbackId, func=$func, params=$params, version=$version)"
    }
}
