/*
 * A mutable holder that a strategy fills with the share payload: content type, image uris, text
 * and subject, plus optional watermark, link, mime, channel and extra fields.
 */
package com.ss.android.application.article.share.refactor.strategy

import android.net.Uri
import app.buzz.share.lite.R
import com.ss.android.application.app.core.BaseApplication
import com.ss.i18n.share.config.PollenChannelPkgInfo
import com.ss.i18n.share.service.ShareContentType

class ShareResult {
    /**
     * Reading this before assignment throws, and every strategy shown here sets it before
     * returning a result.
     */
    lateinit var contentType: ShareContentType
    var imageUris: ArrayList<Uri> = ArrayList()
    var text: String = ""
    var subject: String = ""

    var watermarked = false
    var sharedAsLink = false
    var imageUri: Uri? = null
    var linkUrl: String? = null
    var mimeType: String? = null
    var extraA: String = ""
    var extraB: String = ""
    var extraC: String = ""
    var extraD: String = ""
    var channelPkgInfo: PollenChannelPkgInfo? = null
    /**
     * Read from the application's string resources when the object is built, so BaseApplication
     * must already have an instance.
     */
    var title: String = BaseApplication.getInstance().getString(R.string.amc)
}
