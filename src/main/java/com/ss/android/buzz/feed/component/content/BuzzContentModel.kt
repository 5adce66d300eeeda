/*
 * Holds a card's text and decides which title to show and whether rich spans apply; groupId and
 * itemId are transient, so serialization skips them.
 */
package com.ss.android.buzz.feed.component.content

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.RichSpan
import com.ss.android.buzz.feed.framework.extend.UrlPreviewInfo
import java.io.Serializable

class BuzzContentModel(
    @Transient val groupId: Long,
    @Transient val itemId: Long,
    private val useRichTitle: Boolean = false,
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("rich_title")
    var rich_title: String? = "",
    @SerializedName("rich_content")
    var contentRichSpan: RichSpan? = null,
    topicListString: String? = null,
    val cacheArticle: BuzzArticle? = null, // 对应 转发 的数据，可以为空
    val isReposted: Boolean = false // 判断是否要显示转发的用户
) : Serializable {
    companion object

    /**
     * Never null: a missing topic list reads as "0".
     */
    val topicListString: String
        get() = _topicListString ?: "0"

    private var _topicListString: String? = topicListString

    var focus: Boolean = false

    val displayTitle: String?
        get() {
            // Example: with useRichTitle true but rich_title empty, this falls back to title.
            return if (useRichTitle && !TextUtils.isEmpty(rich_title)) rich_title else title
        }

    /**
     * Stricter than displayTitle: it also needs at least one link, and null spans or links give
     * false.
     */
    val useRichSpan: Boolean
        get() = useRichTitle &&
            !TextUtils.isEmpty(rich_title) &&
            contentRichSpan?.links?.isNotEmpty() ?: false

    /**
     * Declared above init so it already exists when init fills it, since initializers run in
     * source order.
     */
    val prewViewInfoList: MutableList<UrlPreviewInfo> = mutableListOf()

    /**
     * 0 when there is no repost source article.
     */
    val sourceImprId = cacheArticle?.imprId ?: 0L

    init {
        contentRichSpan?.links?.forEach {
            it.urlPreview?.let { urlPreview ->
                prewViewInfoList.add(urlPreview)
            }
        }
    }
}
