/*
 * Implements PushImageLoader by downloading all image URLs the callback names for a model,
 * concurrently. Each callback-based image load is wrapped as a suspending call that yields a
 * BitmapResult. Successful bitmaps are gathered into a new ImageCache keyed by URL, and failures
 * are dropped. After every download settles, onImageLoaded receives the cache on
 * fastMainDispatcher.
 */
package com.ss.android.application.app.notify.utils.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bytedance.i18n.business.framework.push.service.BitmapResult
import com.bytedance.i18n.business.framework.push.service.ImageCache
import com.bytedance.i18n.business.framework.push.service.ImageLoadCallback
import com.bytedance.i18n.business.framework.push.service.PushImageLoader
import com.ss.android.application.app.notify.model.PushMessageModel
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.target.BitmapTarget
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Download bitmaps in coroutine.
 */
internal class NotificationImageLoader : PushImageLoader {
  override fun loadImages(context: Context, model: PushMessageModel, callback: ImageLoadCallback) {
    val scope = CoroutineScope(ThreadPools.commonDispatcher)
    // The map that calls async is eager, so every download starts before the first await. Awaiting
    // in list order therefore still lets downloads overlap.
    scope.launch {
      val cache = ImageCache()
      // Async all tasks.
      callback.getImageUrls(model).filter { !it.isNullOrEmpty() }.map { it as String }.map { url ->
        async(ThreadPools.fastMainDispatcher) {
          // Suspends until the BitmapTarget reports either a ready bitmap or a cleared load.
          suspendCoroutine<BitmapResult> { continuation ->
            ImageLoaderServiceManager.getDefaultLoader()
              .with(context)
              .asBitmap()
              .loadUrl(url)
              .setCallback(object : BitmapTarget {
                // Makes sure the continuation resumes at most once, because resuming it a second
                // time would throw.
                var resumed = false

                // A cleared load counts as a failure and resumes with a BitmapResult that carries
                // an error.
                override fun onLoadCleared(isCancelled: Boolean, loadTask: ImageLoadTask?) {
                  if (!resumed) {
                    continuation.resume(BitmapResult(url, error = Exception("onLoadFailed")))
                  }
                  resumed = true
                }

                override fun onResourceReady(resource: Bitmap, isInMemory: Boolean, loadTask: ImageLoadTask?) {
                  if (!resumed) {
                    continuation.resume(BitmapResult(url, resource))
                  }
                  resumed = true
                }

                // Placeholders neither resume nor mark the load as finished.
                override fun onLoadPlaceholder(placeholder: Drawable?) {
                }
              }).getTarget()
          }
        }
      }.map {
      // Put each loaded bitmap into the cache.
        val result = it.await()
        // Failed loads have no bitmap and are skipped. A duplicate URL writes to the same key, so
        // the later result replaces the earlier one.
        if (result.bitmap != null) {
          cache.cache.put(result.url, result.bitmap)
        }
      }

      // Hand the filled cache back to the callback.
      withContext(ThreadPools.fastMainDispatcher) {
        // Also runs when no URL was usable or every load failed, in which case the callback
        // receives an empty cache.
        callback.onImageLoaded(cache)
      }

    }

  }
}
