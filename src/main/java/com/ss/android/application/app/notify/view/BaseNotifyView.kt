/*
 * Owns one RemoteViews for the subclass's layout and hands out holders for its view ids. The
 * holders are cached by id, so repeated lookups of the same id share one holder. Subclasses write
 * through these holders and return remoteViews from createRemoteViews.
 */
package com.ss.android.application.app.notify.view

import android.content.Context
import android.widget.RemoteViews
import com.bytedance.i18n.business.framework.legacy.service.config.ArticleBaseBuildConfig
import com.bytedance.i18n.business.framework.push.service.ImageCache
import com.ss.android.application.app.notify.model.PushMessageModel
import com.ss.android.application.app.notify.style.remoteview.RemoteViewHolder as BaseViewHolder
import com.ss.android.application.app.notify.style.remoteview.ImageViewHolder
import com.ss.android.application.app.notify.style.remoteview.TextViewHolder

abstract class BaseNotifyView constructor(
    val context: Context,
    val model: PushMessageModel,
    val pushImageLoader: ImageCache?
) : RemoteViewHolder {

    val viewHolders = mutableMapOf<Int, BaseViewHolder>()
    /**
     * This is created during base construction, so getLayoutId runs before subclass properties are
     * initialized and must not depend on them.
     */
    val remoteViews = RemoteViews(ArticleBaseBuildConfig.PKG_NAME, getLayoutId())

    abstract fun getLayoutId(): Int

    fun getRemoteHolder(id: Int): BaseViewHolder {
        return viewHolders[id] ?: BaseViewHolder(id, remoteViews).also {
            viewHolders[id] = it
        }
    }

    fun getTextHolder(id: Int): TextViewHolder {
        // If the id is cached under another holder type, a new typed holder replaces it in the
        // map.
        return viewHolders[id] as? TextViewHolder
                ?: TextViewHolder(id, remoteViews).also {
                    viewHolders[id] = it
                }
    }

    fun getImageHolder(id: Int): ImageViewHolder {
        return viewHolders[id] as? ImageViewHolder
                ?: ImageViewHolder(id, remoteViews).also {
                    viewHolders[id] = it
                }
    }
}
