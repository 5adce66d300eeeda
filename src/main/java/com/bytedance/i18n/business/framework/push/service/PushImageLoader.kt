package com.bytedance.i18n.business.framework.push.service

import android.content.Context
import com.ss.android.application.app.notify.model.PushMessageModel

/** Loads a push message's images before its notification is built. */
interface PushImageLoader {
    fun loadImages(context: Context, model: PushMessageModel, callback: ImageLoadCallback)
}

/** Names the images a message needs and takes them, loaded, on the main thread. */
interface ImageLoadCallback {
    fun getImageUrls(model: PushMessageModel): List<String?>

    /** Called once every image has loaded or failed; failed ones are not in the cache. */
    fun onImageLoaded(imageCache: ImageCache)
}
