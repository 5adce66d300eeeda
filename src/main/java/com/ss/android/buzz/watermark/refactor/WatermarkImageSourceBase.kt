package com.ss.android.buzz.watermark.refactor

/**
 * The material a watermark is drawn from (text, images, a profile); each generator draws one kind.
 */
abstract class WatermarkImageSourceBase
