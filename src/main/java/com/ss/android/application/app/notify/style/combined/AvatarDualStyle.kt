/*
 * By default, AvatarContentStyle is the small view and AvatarVideoStyle the large one, and callers
 * may pass other holders. Both defaults read the same model and image cache, and the large view is
 * null whenever AvatarVideoStyle has no large image to show.
 */
package com.ss.android.application.app.notify.style.combined

import android.content.Context
import com.bytedance.i18n.business.framework.push.service.ImageCache
import com.ss.android.application.app.notify.model.PushMessageModel
import com.ss.android.application.app.notify.view.DualNotifyView
import com.ss.android.application.app.notify.view.RemoteViewHolder

class AvatarDualStyle(
    context: Context, model: PushMessageModel,
    pushImageLoader: ImageCache?,
    smallRvHolder: RemoteViewHolder = AvatarContentStyle(
        context,
        model, pushImageLoader
    ),
    largeRvHolder: RemoteViewHolder = AvatarVideoStyle(
        context,
        model,
        pushImageLoader
    )
) : DualNotifyView(context, model, pushImageLoader, smallRvHolder, largeRvHolder)
