/*
 * Fills the text of a MediaStyle layout, R.layout.ra. The title row is shown only when the model's
 * title is non-null and non-empty, otherwise it is GONE. The description is always set, and a null
 * text becomes an empty string.
 */
package com.ss.android.application.app.notify.style.text

import android.content.Context
import android.view.View
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.push.service.ImageCache
import com.ss.android.application.app.notify.model.PushMessageModel

class BasicStyle(context: Context,
                 model: PushMessageModel,
                 imageCache: ImageCache?
) : MediaStyle(context, model, imageCache) {
  override fun getLayoutId() = R.layout.ra

  override fun bindContent() {
    if (!model.title.isNullOrEmpty()) {
      getRemoteHolder(R.id.title).setVisibility(View.VISIBLE)
      getTextHolder(R.id.title).setTranslatedText(model.title)
    } else {
      getRemoteHolder(R.id.title).setVisibility(View.GONE)
    }

    getTextHolder(R.id.description).setTranslatedText(model.text ?: "")
  }
}
