/*
 * Reuses LargeImageStyle's final createRemoteViews with another layout. That layout is therefore
 * filled through the same view ids and gives null under the same conditions.
 */
package com.ss.android.application.app.notify.style.combined

import android.content.Context
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.push.service.ImageCache
import com.ss.android.application.app.notify.model.PushMessageModel

class CompactLargeImageStyle(
    context: Context,
    model: PushMessageModel,
    pushImageLoader: ImageCache?
) : LargeImageStyle(context, model, pushImageLoader) {

    override fun getLayoutId(): Int = R.layout.qv
}
