/*
 * Image share input built from a watermark image source plus optional share content.
 */
package com.ss.android.application.article.share.refactor.content

import com.ss.android.buzz.watermark.refactor.WatermarkImageSourceBase

class ImageShareInfo(val waterMarkMaterial: WatermarkImageSourceBase, val shareContent: ShareContent?) : ShareInfo()
