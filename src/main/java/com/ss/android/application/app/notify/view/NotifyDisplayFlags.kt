/*
 * Decides which parts of a push notification to show, using the model and the bitmap the image
 * cache returns for it. Without a model, every flag stays false. The companion checks can also be
 * used without an instance.
 */
package com.ss.android.application.app.notify.view

import android.os.Build
import android.text.TextUtils
import com.bytedance.i18n.business.framework.push.service.ImageCache
import com.ss.android.application.app.notify.model.PushMessageModel

class NotifyDisplayFlags(
    model: PushMessageModel? = null,
    pushImageLoader: ImageCache? = null
) {

    companion object DisplayChecks {
        fun isVideoNotification(model: PushMessageModel?): Boolean =
                model != null && model.showVideoStyle && model.isVideo

        fun needsExtraLayout(model: PushMessageModel): Boolean =
                hasCustomTextLayout(model) || isVideoNotification(model)

        fun hasCustomTextLayout(model: PushMessageModel): Boolean =
                model.mSmallImageLargeStyle > 0 || model.mCustomContentTextSize > 0

    }

    public var showVideoStyle = false
    public var showLargeImage = false
    public var disableSmallLogo = false
    public var hasColors = false
    public var showOriginScale = false
    public var hasImage = false
    public var hasSmallImageLargeStyle = false
    public var showExtraText = false
    public var showAbstract = false

    init {
        if (model != null) {
            // This bitmap is fetched once and shared by showLargeImage, showOriginScale and
            // hasImage.
            val pushImage = pushImageLoader?.getBitmapForModel(model)

            showVideoStyle = isVideoNotification(model)
            showLargeImage = (!TextUtils.isEmpty(model.largeImageUrl) && model.showLargeImage && pushImage != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            disableSmallLogo = model.disableSmallLogoIcon
            // Int.MAX_VALUE in any of the three colours turns the flag off.
            hasColors = model.bgColor != Int.MAX_VALUE && model.titleColor != Int.MAX_VALUE && model.textColor != Int.MAX_VALUE
            showOriginScale =
                    if (isVideoNotification(model) && model.showOriginScaleImage && pushImage != null) {
                        pushImage.run {
                            // This is true when width is at most 4/3 of height: 400x300 gives 1200
                            // <= 1200, which is true, and 1600x900 gives 4800 <= 3600, which is
                            // false.
                            width * 3 <= height * 4
                        }
                    } else {
                        false
                    }
            hasImage = pushImage != null
            hasSmallImageLargeStyle = model.mSmallImageLargeStyle > 0
            showExtraText = needsExtraLayout(model)
            // Any positive custom text size turns the abstract off, even when mShowAbstract asks
            // for it.
            showAbstract = !TextUtils.isEmpty(model.mAbstract) &&
                    model.mShowAbstract > 0 && model.mCustomContentTextSize <= 0


        }
    }


}
