/*
 * Feed item for the double-list card, marked by list style 69, that builds its cover and download
 * model from the bound article. updateView must run before getCoverStyle, equals, getPayLoad or
 * getImages, because they read the lateinit cover model. Diffing matches items by groupId and then
 * compares cover style to emit payload 0, which the binder handles by refreshing the download
 * button.
 */
package com.ss.android.buzz.status.doublelist.item

import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.bean.MediaInfo
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.extensions.getVideoSize
import com.ss.android.buzz.feed.data.ArticleCardData
import com.ss.android.buzz.feed.data.CardListItem
import com.ss.android.buzz.video.VideoCoreModel
import com.ss.android.utils.AppHost
import com.ss.android.utils.ui.diff.DiffItem

class DoubleListItem(
    groupId: Long,
    itemId: Long,
    val impr_id: String,
    aggrType: Int,
    val score: Double
) : ArticleCardData(groupId, itemId, impr_id, aggrType, score) {

    companion object {
        private const val LIST_STYLE = 69

        fun isListStyle(style: Int) = style == LIST_STYLE
    }

    init {
        // Set in init, so every instance, copies included, reports the list style.
        listStyle = LIST_STYLE
    }

    lateinit var imageCoverModel: DoubleListMediaItem

    override fun deepCopy(): CardListItem {
        return this.copy()
    }

    fun getCoverStyle(): Int {
        return imageCoverModel.position
    }

    fun copy(): DoubleListItem {
        val copied = DoubleListItem(groupId, itemId, impr_id, aggrType, score)
        // Only the article is carried over through bindArticle; imageCoverModel is not copied
        // here.
        copied.bindArticle(article)
        return copied
    }

    override fun updateView() {
        val article = article

        val shareDownloadVideoInfo = article.shareDownloadVideoInfo
        val shareDownloadVideoInfoItem = if (shareDownloadVideoInfo != null) {
            // Each entry contributes its first URL or an empty string, so there is one slot per
            // entry; a null urlList becomes an empty list.
            val url = shareDownloadVideoInfo.urlList
                ?.mapTo(ArrayList()) { it.urls?.firstOrNull() ?: "" }

            MediaInfo(
                shareDownloadVideoInfo.id + ".mp4",
                url ?: ArrayList(),
                VideoCoreModel.Position.DoubleListDownload,
                shareDownloadVideoInfo.duration
            )
        } else
            null

        // Looked up for its side effects only; the service itself is not used here
        ServiceRegistry.getFirst(AppHost::class.java)

        // Prefer the middle cover, then the large cover, then the live room cover
        val coverUrl = article.middleCoverUrl
            ?: article.largeCoverUrl
            ?: article.liveRoomInfo?.coverUrl

        // Position starts at -1, the same value the download callback posts on reset or failure.
        imageCoverModel = DoubleListMediaItem(
            -1,
            shareDownloadVideoInfoItem,
            article.getVideoSize(),
            article.videoInteractiveStyle,
            article.groupId,
            article.itemId,
            coverUrl,
            article
        )
    }

    override fun areItemSame(newItem: DiffItem): Boolean {
        // Identity depends only on groupId, so cover-state changes count as updates, not as new
        // items.
        return newItem is DoubleListItem && groupId == newItem.groupId
    }

    override fun equals(other: Any?): Boolean {
        // Equality also needs a matching cover style, so a changed download state makes two
        // same-group items unequal.
        return other is DoubleListItem && groupId == other.groupId
                && getCoverStyle() == other.getCoverStyle()
    }

    override fun getPayLoad(newItem: DiffItem): Any? {
        val payloads = mutableListOf<Any>()

        (newItem as? DoubleListItem)?.also {
            if (getCoverStyle() != it.getCoverStyle()) {
                // Payload 0: the cover state changed
                payloads.add(0)
            }
        }

        // The list is empty when the covers match or when newItem is not a DoubleListItem.
        return payloads
    }

    override fun getImages(): List<BzImage> {
        val list = mutableListOf<BzImage>()
        val i = imageCoverModel
        i.image?.let {
            list.add(it)
        }
        return list
    }

    override fun checkValid(): Boolean {
        return false
    }
}
