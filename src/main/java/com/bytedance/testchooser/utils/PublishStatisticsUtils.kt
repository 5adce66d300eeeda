/*
 * Sends publish-click and album-done statistics events only when an identifier is given; a null
 * identifier sends nothing.
 */
package com.bytedance.testchooser.utils

import android.content.Context
import com.ss.android.article.ugc.event.AlbumDoneClickStat
import com.ss.android.article.ugc.event.MediaClickStat
import com.ss.android.article.ugc.event.send

fun reportPublishClick(context: Context, identifier: String?, statusPublish: PublishMediaClickStatus) {
    identifier?.let {
        MediaClickStat(it, statusPublish.value).send(context)
    }
}

/**
 * Both counts go into a single AlbumDoneClickStat.
 */
fun reportMediaStat(
    context: Context,
    identifier: String?,
    imageCount: Int,
    videoCount: Long
) {
    identifier?.let {
        AlbumDoneClickStat(it, imageCount, videoCount).send(context)
    }
}
