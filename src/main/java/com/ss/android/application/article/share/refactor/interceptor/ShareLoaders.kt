/*
 * ServiceRegistry extensions that pick a registered watermark generator by name, or a share
 * handler by ShareType. Both scan ServiceRegistry.iterator and return null when nothing matches.
 */
package com.ss.android.application.article.share.refactor.interceptor

import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.share.refactor.article.ShareType
import com.ss.android.buzz.share.config.BuzzShareBase
import com.ss.android.buzz.watermark.refactor.WatermarkGenerator
import com.ss.android.buzz.watermark.refactor.WatermarkImageSourceBase

fun <Material : WatermarkImageSourceBase, T : WatermarkGenerator<out Material>> ServiceRegistry.loadWaterMarker(
    c: Class<T>,
    id: String
): WatermarkGenerator<in Material>? {
    ServiceRegistry.iterator(c).forEach {
        // The first generator whose name equals id is returned. Later ones with the same name are
        // never reached, and a failed cast gives null rather than trying the next one.
        if (it.name == id) {
            @Suppress("UNCHECKED_CAST")
            return it as? WatermarkGenerator<in Material>
        }
    }
    return null
}

fun ServiceRegistry.loadShareInterceptor(type: ShareType?): ShareHandler<in BuzzShareBase>? {
    if (type == null) return null
    // The whole iterator is collected first so the list size can be checked before searching.
    val list = ServiceRegistry.iterator(ShareHandler::class.java).asSequence().toList()
    // A lone NOOP handler is returned whatever type was asked for.
    return if (list.size == 1 && list[0].shareType == ShareType.NOOP) {
        list[0] as? ShareHandler<in BuzzShareBase>
    } else {
        // Otherwise the first handler whose shareType equals type is returned, or null if none
        // matches.
        list.find { it.shareType == type } as? ShareHandler<in BuzzShareBase>
    }
}
