/*
 * A response parser that ignores the JSON it receives and always returns null.
 */
package com.bytedance.i18n

import com.ss.android.article.ugc.upload.UgcPublishResp
import org.json.JSONObject

class EmptyUgcPublisher : UgcPublishResponseParser {
    override fun parse(params: JSONObject): UgcPublishResp? {
        return null
    }
}
