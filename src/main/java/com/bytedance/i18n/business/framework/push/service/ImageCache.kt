/*
 * Looks bitmaps up by URL in a public HashMap that callers must fill themselves.
 */
package com.bytedance.i18n.business.framework.push.service

import android.graphics.Bitmap
import com.ss.android.application.app.notify.model.PushMessageModel

class ImageCache {
    val cache = HashMap<String, Bitmap>()

    /**
     * Keys by displayImageUrl, so an absent entry yields null.
     */
    fun getBitmapForModel(model: PushMessageModel): Bitmap? =
        getBitmap(model.displayImageUrl)

    fun getBitmap(url: String): Bitmap? = cache[url]

}
