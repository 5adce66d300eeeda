/*
 * Adapts two RemoteViewHolder objects to NotifyViewBuilder. The small view comes from
 * smallRvHolder, and the large view is null when largeHolder is absent or its createRemoteViews
 * returns null.
 */
package com.ss.android.application.app.notify.view

import android.content.Context
import com.bytedance.i18n.business.framework.push.service.ImageCache
import com.ss.android.application.app.notify.model.PushMessageModel

open class DualNotifyView constructor(
    context: Context, model: PushMessageModel,
    pushImageLoader: ImageCache?,
    val smallRvHolder: RemoteViewHolder,
    val largeHolder: RemoteViewHolder?
) : BaseNotifyBuilder(context, model, pushImageLoader) {

    final override fun getSmallView() = smallRvHolder.createRemoteViews()

    final override fun getLargeView() = largeHolder?.createRemoteViews()

}
