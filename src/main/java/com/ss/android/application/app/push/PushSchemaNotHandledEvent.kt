package com.ss.android.application.app.push

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.BaseEvent

/**
 * Only the schema comes from the caller; the event is reported under the tag below.
 */
class PushSchemaNotHandledEvent(
    @SerializedName("schema")
    val schema: String?,
    parseHandled: Boolean,
    actualHandled: Boolean
): BaseEvent() {
    // The constructor flags are not stored; both fields are always reported as false.
    @SerializedName("handled")
    val handled: Boolean = false

    @SerializedName("actual_handled")
    val actualHandled: Boolean = false

    override fun getTagName(): String = "rd_push_schema_cannot_handle"
}
