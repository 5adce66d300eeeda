/*
 * Carries the share position, APK source and optional JSON extras for an APK share.
 */
package com.ss.android.application.article.share.refactor.content

import com.ss.android.buzz.share.config.BuzzShareBase
import org.json.JSONObject

class ApkInjectContent(
        val sharePosition: String,
        val apkSource: String,
        val extras: JSONObject? = null
) : BuzzShareBase()
