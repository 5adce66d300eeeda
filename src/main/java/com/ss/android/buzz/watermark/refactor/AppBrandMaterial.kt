package com.ss.android.buzz.watermark.refactor

/** The material of the app's brand picture ("BuzzAppBrandWaterMarker" draws it). */
class AppBrandMaterial : WatermarkImageSourceBase()
