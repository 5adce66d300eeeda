/*
 * Holds the ids, title, title spans and permission of an edited article, with every field
 * defaulting to zero or null.
 */
package com.ss.android.article.ugc.event

import com.ss.android.article.ugc.bean.TitleRichContent
import com.ss.android.buzz.BuzzGroupPermission

data class UgcEditArticleSuccessEvent(
    var groupId: Long = 0L,
    var itemId: Long = 0L,
    var title: String? = null,
    var titleRichSpans: List<TitleRichContent>? = null,
    var groupPermission: BuzzGroupPermission? = null
)
