/*
 * Holds the context, push model and optional image cache for NotifyViewBuilder implementations
 * such as DualNotifyView.
 */
package com.ss.android.application.app.notify.view

import android.content.Context
import com.bytedance.i18n.business.framework.push.service.ImageCache
import com.ss.android.application.app.notify.model.PushMessageModel

abstract class BaseNotifyBuilder(
    val context: Context,
    val model: PushMessageModel,
    val pushImageLoader: ImageCache?
) : NotifyViewBuilder
