package com.ss.android.publishservice

import com.ss.android.uilib.edittext.mention.MentionSpanRange

/**
 * What was written in the publisher: the text, its mention/topic/link ranges, the picked picture
 * and whether it is also reposted.
 */
class PublishContent(val text: String) {
    var spanRanges: List<MentionSpanRange>? = null
    var imageAttachment: ImageAttachment? = null
    var repost: Boolean = false
}
