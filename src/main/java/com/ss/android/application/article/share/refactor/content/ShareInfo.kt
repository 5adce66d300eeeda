package com.ss.android.application.article.share.refactor.content

/**
 * What a share sends (GifShareInfo, ImageShareInfo, LinkTextShareInfo, EmailShareContent, and
 * the text of ShareContent): the input of a share transformer.
 */
open class ShareInfo
