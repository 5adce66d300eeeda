/*
 * Wires a pair of notification styles into DualNotifyView. By default these are a SmallStyle and a
 * CompactLargeImageStyle, both built from the same context, model and image cache. Callers may
 * pass their own holder for either slot.
 */
package com.ss.android.application.app.notify.style.combined

import android.content.Context
import com.bytedance.i18n.business.framework.push.service.ImageCache
import com.ss.android.application.app.notify.model.PushMessageModel
import com.ss.android.application.app.notify.view.DualNotifyView
import com.ss.android.application.app.notify.view.RemoteViewHolder

class CombinedStyle(context: Context,
                    model: PushMessageModel,
                    imageCache: ImageCache?,
                    smallRvHolder: RemoteViewHolder = SmallStyle(context, model, imageCache),
                    largeRvHolder: RemoteViewHolder = CompactLargeImageStyle(context, model, imageCache)
) : DualNotifyView(context, model, imageCache, smallRvHolder, largeRvHolder)
