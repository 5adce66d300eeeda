package com.ss.android.application.article.share.refactor.content

/**
 * The text of a share (DefaultTextShareInfo, SimpleTextShareContent): the text transformers pack
 * it into the share text.
 */
open class ShareContent : ShareInfo()
