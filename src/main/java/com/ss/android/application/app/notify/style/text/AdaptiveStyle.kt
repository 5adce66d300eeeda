/*
 * By default pairs a BasicStyle as the small holder with a TitledStyle as the large one and hands
 * both to DualNotifyView. TitledStyle's createRemoteViews returns null when no bitmap is found for
 * the model.
 */
package com.ss.android.application.app.notify.style.text

import android.content.Context
import com.bytedance.i18n.business.framework.push.service.ImageCache
import com.ss.android.application.app.notify.model.PushMessageModel
import com.ss.android.application.app.notify.view.DualNotifyView
import com.ss.android.application.app.notify.view.RemoteViewHolder

class AdaptiveStyle(context: Context,
                    model: PushMessageModel,
                    imageCache: ImageCache?,
                    smallRvHolder: RemoteViewHolder = BasicStyle(context, model, imageCache),
                    largeRvHolder: RemoteViewHolder = TitledStyle(context, model, imageCache)
) : DualNotifyView(context, model, imageCache, smallRvHolder, largeRvHolder)
