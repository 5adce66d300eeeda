/*
 * Share input listing local media paths with optional share content.
 */
package com.ss.android.application.article.share.refactor.content

class LocalMediaShareInfo(val localMedias: List<String>, val shareContent: ShareContent?) : ShareInfo()
