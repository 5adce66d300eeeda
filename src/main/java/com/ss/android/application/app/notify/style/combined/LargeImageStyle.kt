/*
 * Builds the large-image view, passing largeImageStyle = true to the base and making
 * createRemoteViews final so that subclasses change only the layout. It returns null unless the
 * flags allow a large image and the cache returns a bitmap. Otherwise it sets the image and the
 * app icon, plus the play icon, duration and origin-scale variant for video messages.
 */
package com.ss.android.application.app.notify.style.combined

import android.content.Context
import android.view.View
import android.widget.RemoteViews
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.push.service.ImageCache
import com.ss.android.application.app.notify.model.PushMessageModel
import com.ss.android.common.util.TimeFormatUtils

open class LargeImageStyle(
    context: Context,
    model: PushMessageModel,
    pushImageLoader: ImageCache?
) : AbstractStyleView(context, model, pushImageLoader, true) {

    override fun getLayoutId(): Int = R.layout.qw

    final override fun createRemoteViews(): RemoteViews? {
        applyCommonStyle()
        val largeImageBitmap = pushImageLoader?.getBitmapForModel(model)
        if (!notifyFlags.showLargeImage || largeImageBitmap == null) {
            return null
        }
        val large = getImageHolder(R.id.large_image)
        large.setImageBitmap(largeImageBitmap)
        large.setVisibility(View.VISIBLE)
        getImageHolder(R.id.icon).setImageResource(R.drawable.icon)
        // Duration text appears only for a positive videoDuration. showOriginScale swaps
        // large_image for large_image_origin with the same bitmap for images no wider than 4:3.
        if (notifyFlags.showVideoStyle) {
            var image = getImageHolder(R.id.video_cover_play_icon)
            image.setVisibility(View.VISIBLE)
            if (model.videoDuration > 0) {
                val text = getTextHolder(R.id.video_cover_time_txt)
                text.setVisibility(View.VISIBLE)
                val time = TimeFormatUtils.formatDuration(model.videoDuration)
                text.setText(time)
            }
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
