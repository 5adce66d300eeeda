package com.ss.android.buzz.watermark.refactor

/** The material of a UGC challenge's pictures ("BuzzUgcChallengeMultiImageWaterMarker" draws it). */
class UgcChallengeMultiImageMaterial : WatermarkImageSourceBase()
