/*
 * Fills the avatar layout used as the default small view of AvatarDualStyle. It applies the common
 * styling, then an avatar bitmap from the cache or a bundled fallback, an optional content image
 * with the small logo, an optional abstract and the video play icon.
 */
package com.ss.android.application.app.notify.style.combined

import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import android.widget.RemoteViews
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.push.service.ImageCache
import com.ss.android.application.app.notify.model.PushMessageModel

class AvatarContentStyle(
    context: Context,
    model: PushMessageModel,
    pushImageLoader: ImageCache?
) : AbstractStyleView(context, model, pushImageLoader) {

    override fun getLayoutId(): Int = R.layout.rn

    override fun createRemoteViews(): RemoteViews {
        applyCommonStyle()
        val avatarUrl = model.mAvatarUrl

        var avatarIcon = pushImageLoader?.getBitmap(avatarUrl)
        if (avatarIcon == null) {
            avatarIcon = BitmapFactory.decodeResource(context.resources, R.drawable.zx)
        }
        // decodeResource can still return null, and in that case the avatar view keeps what the
        // layout gives it.
        if (avatarIcon != null) {
            val icon = getImageHolder(R.id.avatar_icon)
            icon.setImageBitmap(avatarIcon)
        }
        val contentBitmap = pushImageLoader?.getBitmapForModel(model)
        if (contentBitmap != null) {
            val contentHolder = getImageHolder(R.id.content_icon)
            contentHolder.setVisibility(View.VISIBLE)
            contentHolder.setImageBitmap(contentBitmap)
            val logo = getImageHolder(R.id.small_icon_v2)
            logo.setVisible(!model.disableSmallLogoIcon)
        } else {
            val contentHolder = getImageHolder(R.id.content_icon)
            contentHolder.setVisibility(View.GONE)
            val logo = getImageHolder(R.id.small_icon_v2)
            logo.setVisibility(View.GONE)
        }
        // With two lines in total, mAbstractLineNum is used only when it is 0 or 1, and any other
        // value gives 1. For example, 1 leaves one line each for single_text and the abstract, and
        // 5 falls back to 1 and gives the same split.
        if (notifyFlags.showAbstract) {
            var textLines = 2
            var abstractLines = if (model.mAbstractLineNum >= 0 && textLines - 1 >= model.mAbstractLineNum) model.mAbstractLineNum else 1
            val text = textLines - abstractLines
            getTextHolder(R.id.single_text).setMaxLines(text)
            getTextHolder(R.id.abstract_text).setMaxLines(abstractLines)
            getTextHolder(R.id.abstract_text).run {
                setTranslatedText(model.mAbstract)
                setVisibility(View.VISIBLE)
            }
        }
        if (notifyFlags.showVideoStyle) {
            val image = getImageHolder(R.id.video_cover_play_icon)
            image.setVisibility(View.VISIBLE)
        }

        return remoteViews
    }

}
