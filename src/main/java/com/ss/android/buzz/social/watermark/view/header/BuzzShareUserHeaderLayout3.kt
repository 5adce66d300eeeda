/*
 * Binds a watermark header showing an avatar, a level icon, an "@" handle and optional content
 * text from a WatermarkHeader and a WatermarkText. The whole header is hidden when the strategy
 * disables headers and footers or the avatar is not wanted. The avatar load suspends, so bindData
 * must run in a coroutine.
 */
package com.ss.android.buzz.social.watermark.view.header

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import app.buzz.share.lite.R

import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.watermark.WatermarkHeader
import com.ss.android.buzz.watermark.WatermarkText
import com.ss.android.framework.image.manager.loadImage
import com.ss.android.framework.imageloader.base.request.RequestOptions
import com.ss.android.uilib.avatar.AvatarView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.utils.kit.string.StringUtils

class BuzzShareUserHeaderLayout3 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.j3, this)
    }

    suspend fun bindData(watermarkHeader: WatermarkHeader, content: WatermarkText, isCleanScreenMode: Boolean, isShowAvatar: Boolean) {
        if (!BuzzModelConfig.instance.getWaterMarkStrategy().enableHeaderAndFooter || !isShowAvatar) {
            visibility = View.GONE
            return
        }

        // Prefer the header image; fall back to loading from the title only when there is no image
        val image = watermarkHeader.image
        // Both branches produce a circle-cropped image and can return null if loading fails. The
        // elvis operator then supplies the zx drawable.
        val drawable = (if (image == null) {
            watermarkHeader.title.loadImage(context, RequestOptions().setCircleCrop(true)).await()
        } else {
            image.loadImage(context, RequestOptions().setCircleCrop(true)).await()
        }) ?: context.resources.getDrawable(R.drawable.zx)
        findViewById<AvatarView>(R.id.user_icon).avatarIcon.setImageDrawable(drawable)
        // author is nullable, so a missing author passes a null authType to loadLevelIcon.
        findViewById<AvatarView>(R.id.user_icon).loadLevelIcon(watermarkHeader.author?.authType,null)
        findViewById<TextView>(R.id.user_name).text = "@" + watermarkHeader.subtitle

        // Empty content or clean-screen mode hides the content text. The other branch only sets
        // the text and does not set visibility back to VISIBLE.
        if (StringUtils.isEmpty(content.text) || isCleanScreenMode) {
            findViewById<SSTextView>(R.id.content_text).visibility = View.GONE
        } else {
            findViewById<SSTextView>(R.id.content_text).text = content.buildSpannableText(context)
        }
    }
}
