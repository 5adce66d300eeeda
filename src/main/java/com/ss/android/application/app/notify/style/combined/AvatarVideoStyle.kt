/*
 * Builds the large avatar view around a large image, or returns null, giving no large view, when
 * the flags forbid a large image or the cache yields no bitmap. Otherwise it shows the image and
 * an avatar from the cache or a bundled fallback. For video messages it adds a play icon and a
 * duration label, and it can move the image to large_image_origin.
 */
package com.ss.android.application.app.notify.style.combined

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.RemoteViews
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.push.service.ImageCache
import com.ss.android.application.app.notify.model.PushMessageModel
import com.ss.android.common.util.TimeFormatUtils

class AvatarVideoStyle(
    context: Context,
    model: PushMessageModel,
    pushImageLoader: ImageCache?
) : AbstractStyleView(context, model, pushImageLoader) {

    override fun getLayoutId(): Int = R.layout.ro

    override fun createRemoteViews(): RemoteViews? {
        // This runs before the large-image check, so the shared views are styled even when null is
        // returned.
        applyCommonStyle()

        // The cache is asked again instead of reusing the flags' bitmap, and both checks must pass
        // to get beyond the return below.
        val largeImageBitmap = pushImageLoader?.getBitmapForModel(model)
        if (!notifyFlags.showLargeImage || largeImageBitmap == null) {
            return null
        }

        val large = getImageHolder(R.id.large_image)
        large.setImageBitmap(largeImageBitmap)
        large.setVisibility(View.VISIBLE)

        val avatarUrl = model.mAvatarUrl
        var bmp: Bitmap? = pushImageLoader?.getBitmap(avatarUrl)
        if (bmp == null) {
            bmp = BitmapFactory.decodeResource(context.resources, R.drawable.zx)
        }
        if (bmp != null) {
            val icon = getImageHolder(R.id.icon)
            icon.setImageBitmap(bmp)
        }
        if (notifyFlags.showVideoStyle) {
            val image = getImageHolder(R.id.video_cover_play_icon)
            image.setVisibility(View.VISIBLE)
            if (model.videoDuration > 0) {
                val text = getTextHolder(R.id.video_cover_time_txt)
                text.setVisibility(View.VISIBLE)
                val time = TimeFormatUtils.formatDuration(model.videoDuration)
                text.setText(time)
            }
            // showOriginScale holds only for images no wider than 4:3, and the same bitmap then
            // moves from large_image to large_image_origin.
            if (notifyFlags.showOriginScale) {
                val imageOrigin = getImageHolder(R.id.large_image)
                imageOrigin.setVisibility(View.GONE)
                val imageOrigin1 = getImageHolder(R.id.large_image_origin)
                imageOrigin1.setVisibility(View.VISIBLE)
                imageOrigin1.setImageBitmap(largeImageBitmap)
            }


        }


        return remoteViews
    }
}
