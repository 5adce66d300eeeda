/*
 * Fills a watermark footer with the current session user's avatar, level icon, search id and
 * screen name, but only when the watermark strategy enables header and footer and the caller asks
 * for the avatar. The layout is inflated at construction, so bindData can look up its child views.
 * bindData suspends while the avatar image loads, so it must be called from a coroutine.
 */
package com.ss.android.buzz.social.watermark.view.footer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import app.buzz.share.lite.R

import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.framework.image.manager.loadImage
import com.ss.android.framework.imageloader.base.request.RequestOptions
import com.ss.android.uilib.avatar.AvatarView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.AuthorVerifyUtils

class WaterMarkFooterViewV2Login @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), WaterMarkFooterCallback {

    init {
        View.inflate(context, R.layout.iv, this@WaterMarkFooterViewV2Login)
    }

    override suspend fun bindData(params: WaterMarkFooterCallback.WaterMarkFooterParams, isShowAvatar: Boolean) {
        // If either check fails, the footer is hidden and nothing is bound, and this method never
        // makes it visible again.
        if (!BuzzModelConfig.instance.getWaterMarkStrategy().enableHeaderAndFooter || !isShowAvatar) {
            visibility = View.GONE
            return
        }
        // params.text is the image source for a circle-cropped avatar. await suspends until
        // loading ends, and a null result falls back to the zx drawable.
        findViewById<AvatarView>(R.id.user_icon).avatarIcon.setImageDrawable(params.text.loadImage(context, RequestOptions().setCircleCrop(true)).await() ?: context.resources.getDrawable(R.drawable.zx))
        findViewById<AvatarView>(R.id.user_icon).loadLevelIcon(AuthorVerifyUtils.parseAuthorVerifyInfo(UserSessionManager.getInstance().userAuthInfo).auth_type,null)
        findViewById<SSTextView>(R.id.helo_id).setText(UserSessionManager.getInstance().searchId)
        // The screen name gets an "@" prefix, so "abc" shows as "@abc".
        findViewById<TextView>(R.id.single_img_author_name).setText("@" + UserSessionManager.getInstance().screenName)

    }
}
