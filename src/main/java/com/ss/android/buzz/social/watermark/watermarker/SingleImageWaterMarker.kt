/*
 * Renders a watermark for a single image using the shared WatermarkRenderer flow. getCacheKey
 * hashes the font, the image uri, the user and, for bold text only, the content. createLayout
 * chooses a logged-in or logged-out single-image layout based on the current session. Both methods
 * cast the material to TextMaterial.
 */
package com.ss.android.buzz.social.watermark.watermarker

import android.content.Context
import com.bytedance.common.utility.DigestUtils
import com.ss.android.application.app.core.SpipeData
import com.ss.android.buzz.social.watermark.view.singleimage.BuzzSingleImageLayoutV2Login
import com.ss.android.buzz.social.watermark.view.singleimage.BuzzSingleImageLayoutV2Logout
import com.ss.android.buzz.watermark.refactor.TextMaterial
import com.ss.android.buzz.watermark.refactor.WatermarkBinder
import com.ss.android.buzz.watermark.refactor.WatermarkImageSourceBase
import com.ss.android.buzz.watermark.refactor.WatermarkRenderer

class SingleImageWaterMarker : WatermarkRenderer<WatermarkImageSourceBase>() {

    override val name: String = "BuzzFeedImageWaterMarker"

    /**
     * Example: a null fontFamily, uri "u", user id 5 and non-bold text hash "_u5". A null image
     * appends "null" in place of the uri. The content only changes the key when isBold is true.
     */
    override fun getCacheKey(material :WatermarkImageSourceBase): String {
        val textMaterial = material as TextMaterial
        val sb = StringBuffer().append(textMaterial.fontFamily ?: "").append("_")
                .append(textMaterial.image?.uri)
                .append(SpipeData.instance().getUserId()).append(if (textMaterial.isBold) textMaterial.content else "")
        return DigestUtils.md5Hex(sb.toString())
    }

    override fun createLayout(context: Context, material: WatermarkImageSourceBase): WatermarkBinder {
        val textMaterial = material as TextMaterial
        // The session is read on each call, so the layout follows the current login state.
        return if (SpipeData.instance().isLoggedIn) {
            BuzzSingleImageLayoutV2Login(context)
        } else {
            BuzzSingleImageLayoutV2Logout(context)
        }
    }

    companion object

}
