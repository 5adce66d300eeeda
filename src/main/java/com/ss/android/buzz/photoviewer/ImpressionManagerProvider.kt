/*
 * A singleton supplier that looks up the first registered ImpressionServiceProvider and returns
 * its impression tracker, which may be null.
 */
package com.ss.android.buzz.photoviewer

import com.bytedance.i18n.android.impression.service.ImpressionServiceProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.impression.BuzzImpressionItemHolder

object ImpressionManagerProvider : (() -> BuzzImpressionItemHolder?) {
    override fun invoke(): BuzzImpressionItemHolder? =
        ServiceRegistry.getFirst(ImpressionServiceProvider::class.java).impressionTracker
}
