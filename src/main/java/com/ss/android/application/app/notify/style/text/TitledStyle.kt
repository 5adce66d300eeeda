/*
 * Large text layout that exists only when an image is available. createRemoteViews asks the loader
 * for the model's bitmap first and returns null if there is none or if the loader is null.
 * Otherwise it runs MediaStyle's full build.
 */
package com.ss.android.application.app.notify.style.text

import android.content.Context
import android.view.View
import android.widget.RemoteViews
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.push.service.ImageCache
import com.ss.android.application.app.notify.model.PushMessageModel

class TitledStyle(context: Context,
                  model: PushMessageModel,
                  imageCache: ImageCache?
) : MediaStyle(context, model, imageCache) {
  override fun getLayoutId() = R.layout.r_

  override fun createRemoteViews(): RemoteViews? {
    return if (pushImageLoader?.getBitmapForModel(model) != null) {
      super.createRemoteViews()
    } else {
      null
    }
  }

  /**
   * With a title, the description is capped at 1 line. Without one, the title row is GONE and the
   * description may take 2 lines, so the text area keeps about the same height.
   */
  override fun bindContent() {
    if (!model.title.isNullOrEmpty()) {
      getRemoteHolder(R.id.title).setVisibility(View.VISIBLE)
      getTextHolder(R.id.title).setTranslatedText(model.title)
      getTextHolder(R.id.description).setMaxLines(1)
      getTextHolder(R.id.description).setTranslatedText(model.text ?: "")
    } else {
      getRemoteHolder(R.id.title).setVisibility(View.GONE)
      getTextHolder(R.id.description).setTranslatedText(model.text ?: "")
      getTextHolder(R.id.description).setMaxLines(2)
    }
  }
}
