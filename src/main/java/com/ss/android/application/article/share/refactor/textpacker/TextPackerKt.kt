/*
 * Chooses a text packer for share content and starts rendering its share text. packShareTextAsync
 * maps the content type to a template id. loadTextPacker then scans the registered TextPacker
 * services and takes the first one whose getTemplate matches, and the render result of that packer
 * is returned.
 */
package com.ss.android.application.article.share.refactor.textpacker

import android.content.Context
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.share.refactor.content.DefaultTextShareInfo
import com.ss.android.application.article.share.refactor.content.SimpleTextShareContent
import com.ss.android.application.article.share.refactor.content.ShareContent
import com.ss.android.framework.statistic.ExceptionReporter
import kotlinx.coroutines.Deferred

fun ServiceRegistry.loadTextPacker(id: String): TextPacker<ShareContent>? {
    val it = ServiceRegistry.iterator(TextPacker::class.java)
    // Packers are checked in registration order, so if two packers share an id, the earlier one
    // wins.
    while (it.hasNext()) {
        val packer = it.next()
        if (packer.getTemplate() == id) {
            return packer as? TextPacker<ShareContent>
        }
    }

    return null
}

fun ShareContent.packShareTextAsync(context: Context): Deferred<String>? {
    val textPacker = when (this) {
        is DefaultTextShareInfo -> {
            ServiceRegistry.loadTextPacker("common_text_packer")
        }
        is SimpleTextShareContent -> {
            ServiceRegistry.loadTextPacker("pure_text_packer")
        }
        else -> null
    }

    // A missing packer is reported, and the function then returns null instead of throwing.
    textPacker ?: run {
        ExceptionReporter.reportException(Exception("can't find text packer"))
    }

    return textPacker?.render(context, this)
}
