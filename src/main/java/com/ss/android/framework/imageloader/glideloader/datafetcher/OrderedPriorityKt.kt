/*
 * Stamps a Glide priority with the current wall-clock time for ordering.
 */
package com.ss.android.framework.imageloader.glideloader.datafetcher

import com.bumptech.glide.Priority

internal fun Priority.toOrdered(): OrderedPriority {
    return OrderedPriority(this, System.currentTimeMillis())
}
