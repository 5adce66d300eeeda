/*
 * Holds a URL with an optional Bitmap and an optional error, both null by default.
 */
package com.bytedance.i18n.business.framework.push.service

import android.graphics.Bitmap

class BitmapResult(
    val url: String,
    val bitmap: Bitmap? = null,
    val error: Throwable? = null
)
