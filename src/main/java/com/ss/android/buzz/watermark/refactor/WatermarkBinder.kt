package com.ss.android.buzz.watermark.refactor

/**
 * A watermark layout that shows its material once bound.
 */
interface WatermarkBinder<T> {
    fun bind(material: T)
}
