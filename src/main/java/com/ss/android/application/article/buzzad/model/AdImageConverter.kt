/*
 * Copies a BzImage's height, width and first URL into a new AdModel.ImageInfo2. If urlList is null
 * or empty, mUrl stays null.
 */
package com.ss.android.application.article.buzzad.model

import com.ss.android.buzz.BzImage

object AdImageConverter {

    @JvmStatic
    fun toAdImage(image: BzImage): AdModel.ImageInfo2 {
        return AdModel.ImageInfo2().also {
            it.mHeight = image.height
            it.mWidth = image.width
            image.urlList?.apply {
                if (isNotEmpty()) {
                    it.mUrl = get(0).url
                }
            }
        }
    }
}
