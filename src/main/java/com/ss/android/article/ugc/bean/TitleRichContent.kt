package com.ss.android.article.ugc.bean

import android.os.Parcelable
import com.ss.android.buzz.BzImage
import kotlinx.android.parcel.Parcelize

/**
 * One rich span of an edited post's title, as the feed reads it back from an edit event: its
 * type (1 mentioned user, 2 topic, 3 url), where it starts, how long it is, and what it points at.
 */
@Parcelize
class TitleRichContent(
    val type: Int = 0,
    val start: Int = 0,
    val length: Int = 0,
    val mention_user_id: Long? = null,
    val forumId: Long? = null,
    val urlPreviewInfoInPost: UrlPreviewInfoInPost? = null
) : Parcelable {
    /** The link preview a url span carries. */
    @Parcelize
    class UrlPreviewInfoInPost(val url: String?, val title: String?, val thumb: BzImage?) : Parcelable
}
