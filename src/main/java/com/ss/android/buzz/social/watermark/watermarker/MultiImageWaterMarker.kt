/*
 * Renders a watermark over a set of images through the shared WatermarkRenderer flow. getCacheKey
 * builds an MD5 key from the images and the current user. createLayout picks a logged-in or
 * logged-out multi-image layout, based on the session state at the time of the call. Both methods
 * cast the material to ImageMaterial, so any other material type throws ClassCastException.
 */
package com.ss.android.buzz.social.watermark.watermarker

import android.content.Context
import com.bytedance.common.utility.DigestUtils
import com.ss.android.application.app.core.SpipeData
import com.ss.android.buzz.social.watermark.view.multiimage.BuzzMultiImageLayoutV2Login
import com.ss.android.buzz.social.watermark.view.multiimage.BuzzMultiImageLayoutV2Logout
import com.ss.android.buzz.watermark.refactor.ImageMaterial
import com.ss.android.buzz.watermark.refactor.WatermarkBinder
import com.ss.android.buzz.watermark.refactor.WatermarkImageSourceBase
import com.ss.android.buzz.watermark.refactor.WatermarkRenderer

class MultiImageWaterMarker : WatermarkRenderer<WatermarkImageSourceBase>() {

    /**
     * Only the first URL of each image goes into the key. An image with a null or empty urlList
     * adds nothing. A null images list leaves only the user id. Example: first URLs "a" and "b"
     * with user id 7 hash the string "ab7".
     */
    override fun getCacheKey(material: WatermarkImageSourceBase): String {
        val imageMaterial = material as ImageMaterial
        var sb = StringBuffer()
        imageMaterial.images?.forEach {
            if (!it.urlList.isNullOrEmpty()) sb.append(it.urlList!![0])
        }
        // Adding the user id gives different users different keys for the same images, which
        // matches the login-dependent layout below.
        sb.append(SpipeData.instance().getUserId())
        return DigestUtils.md5Hex(sb.toString())
    }

    override fun createLayout(context: Context, material: WatermarkImageSourceBase): WatermarkBinder {
        val imageMaterial = material as ImageMaterial
        // The session is read on every call, so logging in or out switches the layout the next
        // time one is created.
        return if (SpipeData.instance().isLoggedIn) {
            BuzzMultiImageLayoutV2Login(context)
        } else {
            BuzzMultiImageLayoutV2Logout(context)
        }
    }

    override val name: String = "BuzzFeedMultiImageWaterMarker"

    companion object
}
