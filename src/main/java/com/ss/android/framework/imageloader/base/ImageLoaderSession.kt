/*
 * Base request session bound to one loader. It holds the loader's RequestOptions object and app
 * context as they were at construction, and tracks started, paused and cleared flags.
 */
package com.ss.android.framework.imageloader.base

import android.content.Context
import com.ss.android.framework.imageloader.base.request.RequestOptions

abstract class ImageLoaderSession(val imageLoader: BaseImageLoader) : RequestManager {

    var started = false
    var paused = false
    var cleared = false

    val requestOption: RequestOptions = imageLoader.requestOption

    val appContext: Context = imageLoader.appContext
}
