/*
 * Tracks pending image loads by URL so they can be cancelled later. Every access to the map holds
 * its lock, and an entry is dropped once it is cancelled.
 */
package com.ss.android.application.article.detail

import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.utils.MapUtils
import java.lang.ref.WeakReference

object ImageRequestRegistry {
    /**
     * Weak references let finished tasks be collected; a cleared reference turns cancel into a
     * no-op.
     */
    val imageTargets = mutableMapOf<String, WeakReference<ImageLoadTask>>()

    fun cancelRequest(key: String) {
        synchronized(imageTargets) {
            MapUtils.safeGet(imageTargets, key)?.get()?.cancel()
            imageTargets.remove(key)
        }
    }

    fun cancelRequests(urlList: MutableList<String?>) {
        for (url in urlList) {
            if (url != null) {
                synchronized(imageTargets) {
                    MapUtils.safeGet(imageTargets, url)?.get()?.cancel()
                    imageTargets.remove(url)
                    // Reported for every non-null URL, whether or not a task was registered for
                    // it.
                    EventReporter.report(BuzzStatEvents.H5ImageLoadCancelEvent())
                }
            }
        }
    }

    fun putRequest(url: String, target: ImageLoadTask) {
        synchronized(imageTargets) {
            imageTargets.put(url, WeakReference(target))
        }
    }
}
