/*
 * Packs a ShareContent into text and wraps it as a TextShareResult2 after the base trace and event
 * reports.
 */
package com.ss.android.application.article.share.refactor.transformer

import android.content.Context
import com.ss.android.application.article.share.refactor.content.ShareContent
import com.ss.android.application.article.share.refactor.content.TextShareResult2
import com.ss.android.application.article.share.refactor.textpacker.packShareTextAsync

class TextShareTransformer(
    eventMap: MutableMap<String, Any>,
    causeBy: String
) : BaseShareTransformer<ShareContent, TextShareResult2>(eventMap, causeBy) {

    override fun getTransformerName() = "text_share_transformer"

    override suspend fun transform(context: Context, info: ShareContent): TextShareResult2? {
        super.transform(context, info)
        // The result is null when packShareTextAsync gives no deferred or when the deferred
        // resolves to null. The text is awaited immediately because it is the only output.
        val text = info.packShareTextAsync(context)?.await() ?: return null
        return TextShareResult2(text)
    }
}
