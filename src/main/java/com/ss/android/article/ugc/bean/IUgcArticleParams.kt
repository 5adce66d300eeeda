package com.ss.android.article.ugc.bean

import android.os.Parcelable
import com.ss.android.article.ugc.upload.service.MediaItem

/**
 * Parameters of a post with an article body (the edit screens' article, poem, vote and video
 * params): its title, the title's rich spans and its media.
 */
interface IUgcArticleParams : Parcelable {
    val title: String?
    val richSpans: List<TitleRichContent>?
    val mediaItems: List<MediaItem>?
}
