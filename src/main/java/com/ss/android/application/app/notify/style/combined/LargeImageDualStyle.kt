/*
 * By default, SmallImageStyle is the small view and LargeImageStyle the large one, both over the
 * same model and cache. The large view is null whenever LargeImageStyle declines for lack of a
 * large image.
 */
package com.ss.android.application.app.notify.style.combined

import android.content.Context
import com.bytedance.i18n.business.framework.push.service.ImageCache
import com.ss.android.application.app.notify.model.PushMessageModel
import com.ss.android.application.app.notify.view.DualNotifyView
import com.ss.android.application.app.notify.view.RemoteViewHolder

class LargeImageDualStyle(
    context: Context, model: PushMessageModel,
    pushImageLoader: ImageCache?,
    smallRvHolder: RemoteViewHolder = SmallImageStyle(
        context,
        model, pushImageLoader
    ),
    largeRvHolder: RemoteViewHolder = LargeImageStyle(
        context,
        model,
        pushImageLoader
    )
) : DualNotifyView(context, model, pushImageLoader, smallRvHolder, largeRvHolder)
