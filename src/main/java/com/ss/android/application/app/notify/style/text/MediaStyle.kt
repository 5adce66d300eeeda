/*
 * Builds the layout shared by the text styles. It fetches the model's bitmap through
 * pushImageLoader, toggles the image and the video play icon, and calls the subclass's bindContent
 * to fill the text. It then sets the app icon and a time line and returns the base class's
 * remoteViews.
 */
package com.ss.android.application.app.notify.style.text

import android.content.Context
import android.view.View
import android.widget.RemoteViews
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.push.service.ImageCache
import com.ss.android.application.app.notify.model.PushMessageModel
import com.ss.android.application.app.notify.view.BaseNotifyView
import java.text.SimpleDateFormat
import java.util.Date

abstract class MediaStyle(context: Context,
                          model: PushMessageModel,
                          imageCache: ImageCache?
) : BaseNotifyView(context, model, imageCache) {

  override fun createRemoteViews(): RemoteViews? {
    val loader = pushImageLoader

    val bitmap = loader?.getBitmapForModel(model)
    // If the loader is null or returns no bitmap, the whole image container is GONE, so the image
    // slot takes no room.
    if (bitmap != null) {
      getImageHolder(R.id.image).setImageBitmap(bitmap)
      getRemoteHolder(R.id.imageContainer).setVisibility(View.VISIBLE)
    } else {
      getRemoteHolder(R.id.imageContainer).setVisibility(View.GONE)
    }

    if (model.isVideo) {
      getImageHolder(R.id.videoPlayIcon).setImageResource(R.drawable.a04)
      getRemoteHolder(R.id.videoPlayIcon).setVisibility(View.VISIBLE)
    } else {
      getRemoteHolder(R.id.videoPlayIcon).setVisibility(View.GONE)
    }

    // Runs after the image steps and before the icon and time, so subclass text binding works on
    // the same RemoteViews.
    bindContent()

    getImageHolder(R.id.appIcon).setImageResource(R.drawable.icon)
    getTextHolder(R.id.time).setText("Helo · ${formatTime()}")

    return remoteViews
  }

  abstract fun bindContent()

  /**
   * Formats the current time as 24-hour HH:mm. For example, 21:05 yields "Helo · 21:05"; if
   * formatting throws, the line reads "Helo · ".
   */
  private fun formatTime(): String {
    return try {
      SimpleDateFormat("HH:mm").format(Date())
    } catch (e: Exception) {
      ""
    }
  }
}
