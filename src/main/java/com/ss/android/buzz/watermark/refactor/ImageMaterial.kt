package com.ss.android.buzz.watermark.refactor

import com.ss.android.buzz.watermark.WatermarkHeader
import com.ss.android.buzz.watermark.WatermarkText
import com.ss.android.framework.image.manager.ImageInfo
import com.ss.android.framework.imageloader.base.model.ImageCacheKey

/**
 * Input for an image watermark: a header, content text, image cache keys, and the border, title
 * and author flags. Of these, only images can be reassigned later.
 */
class ImageMaterial(
    val header: WatermarkHeader,
    val content: WatermarkText,
    imageInfos: List<ImageInfo>? = null, // accepted but not stored
    var images: List<ImageCacheKey>?,
    val showBorder: Boolean,
    val title: String?,
    val showAuthor: Boolean
) : WatermarkImageSourceBase()
