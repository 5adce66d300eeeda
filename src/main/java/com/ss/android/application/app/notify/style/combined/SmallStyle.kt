/*
 * Keeps all of SmallImageStyle's behaviour and changes only the layout it uses, returning
 * R.layout.r8 from getLayoutId.
 */
package com.ss.android.application.app.notify.style.combined

import android.content.Context
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.push.service.ImageCache
import com.ss.android.application.app.notify.model.PushMessageModel

class SmallStyle(context: Context,
                 model: PushMessageModel,
                 imageCache: ImageCache?
) : SmallImageStyle(context, model, imageCache) {
    override fun getLayoutId() = R.layout.r8
}
