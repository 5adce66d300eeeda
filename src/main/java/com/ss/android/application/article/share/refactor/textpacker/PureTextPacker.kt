/*
 * Returns the share text unchanged for simple text content. It wraps the text in a Deferred on the
 * common dispatcher, so callers handle it the same way as packers that fetch links.
 */
package com.ss.android.application.article.share.refactor.textpacker

import android.content.Context
import com.ss.android.application.article.share.refactor.content.SimpleTextShareContent
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class PureTextPacker : TextPacker<SimpleTextShareContent> {

    override fun render(context: Context, shareInfo: SimpleTextShareContent): Deferred<String> {
        return CoroutineScope(context.coroutineContextOf() + ThreadPools.commonDispatcher).async {
            return@async shareInfo.shareText
        }
    }

    /**
     * The loader looks up this id for SimpleTextShareContent.
     */
    override fun getTemplate(): String {
        return "pure_text_packer"
    }
}
