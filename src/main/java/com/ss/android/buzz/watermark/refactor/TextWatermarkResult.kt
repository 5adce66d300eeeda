package com.ss.android.buzz.watermark.refactor

/** A picture that a page shares as it is, by its url: a watermark source with no header or text. */
class TextWatermarkResult(val imageUrl: String) : WatermarkImageSourceBase()
