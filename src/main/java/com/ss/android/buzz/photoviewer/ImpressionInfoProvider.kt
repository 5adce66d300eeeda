/*
 * Describes the photo viewer's impression group: a JSON extra with comment_position set to
 * img_viewer, a fixed list type of 20 and key name img_photo_viewer.
 */
package com.ss.android.buzz.photoviewer

import com.bytedance.article.common.impression.ImpressionGroup
import org.json.JSONObject

class ImpressionInfoProvider : ImpressionGroup {
    override fun getExtra(): JSONObject? {
        // A new object is built on each call, so callers do not share one instance.
        val jsonObject = JSONObject()
        jsonObject.put("comment_position", "img_viewer")
        return jsonObject
    }

    override fun getListType(): Int {
        return 20
    }

    override fun getKeyName(): String {
        return "img_photo_viewer"
    }

}
