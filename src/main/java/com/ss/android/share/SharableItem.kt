package com.ss.android.share

import com.ss.android.buzz.RichSpan

/**
 * A Sharable made from its parts, as the title bars' share buttons (topic, vote, cricket pages)
 * build it: the title, its rich span, the link, the picture, the shared group and item, the
 * impression id, the media and the text shared with the link.
 */
class SharableItem(
    title: String?,
    richSpan: RichSpan?,
    shareUrl: String?,
    imageUri: String?,
    val groupId: Long,
    val itemId: Long,
    imprId: String?,
    mediaId: Long,
    content: String?
) : Sharable() {
    /** The kind of page shared (0: a page link). */
    var type: Int = 0

    /** The picture shared with the link: Sharable's imageUri. */
    var imageUrl: String?
        get() = imageUri
        set(value) {
            imageUri = value
        }

    init {
        this.title = title
        this.richSpan = richSpan
        this.shareUrl = shareUrl
        this.imageUri = imageUri
        this.imprId = imprId
        this.mediaId = mediaId
        this.content = content
    }
}
