/*
 * Renders a shareable user-profile card through the WatermarkRenderer flow. The material must be a
 * UserInfoMaterial, or the casts throw ClassCastException. The cache key depends only on heloId,
 * and the layout is always BuzzShareProfileLayout.
 */
package com.ss.android.buzz.social.watermark.watermarker

import android.content.Context
import com.bytedance.common.utility.DigestUtils
import com.ss.android.buzz.social.watermark.view.profile.BuzzShareProfileLayout
import com.ss.android.buzz.watermark.refactor.UserInfoMaterial
import com.ss.android.buzz.watermark.refactor.WatermarkBinder
import com.ss.android.buzz.watermark.refactor.WatermarkImageSourceBase
import com.ss.android.buzz.watermark.refactor.WatermarkRenderer

class UserProfileWaterMarker : WatermarkRenderer<WatermarkImageSourceBase>() {
    /**
     * Nothing else in the material affects the key. Two profiles with the same heloId therefore
     * share a cache entry.
     */
    override fun getCacheKey(material: WatermarkImageSourceBase): String {
        val materialData = material as UserInfoMaterial
        return DigestUtils.md5Hex(materialData.heloId)
    }

    override fun createLayout(context: Context, material: WatermarkImageSourceBase): WatermarkBinder {
        // The layout is the same for every material, and the cast still rejects other material
        // types.
        val materialData = material as UserInfoMaterial
        return BuzzShareProfileLayout(context)
    }

    override val name = "BuzzUserProfileWaterMarker"

    companion object
}
