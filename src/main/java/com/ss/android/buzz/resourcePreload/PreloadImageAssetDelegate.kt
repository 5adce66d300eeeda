/*
 * Gives Lottie the bitmaps for image assets by opening imageAssetsDir/fileName through the preload
 * provider and decoding it. A missing stream yields null, and the stream is closed after decoding.
 */
package com.ss.android.buzz.resourcePreload

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieImageAsset

class PreloadImageAssetDelegate( val imageAssetsDir :String) : ImageAssetDelegate {
    override fun fetchBitmap(asset : LottieImageAsset) : Bitmap? {
        val options = BitmapFactory.Options()
        val stream = "$imageAssetsDir/${asset.fileName}".openPreloadStream()
        return stream?.use { BitmapFactory.decodeStream(it, null, options) }
    }
}
