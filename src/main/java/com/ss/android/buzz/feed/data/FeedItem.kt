package com.ss.android.buzz.feed.data

import com.bytedance.article.common.impression.ImpressionItem
import com.ss.android.buzz.BzImage
import com.ss.android.utils.ui.diff.DiffItem
import org.json.JSONObject

/**
 * Base of every entry in a feed list: its id (rows with the same id are the same entry), the
 * impression id of the response it came from, its behot_time (the feed pages by it), and the list
 * style that picks its card layout.
 */
open class FeedItem @JvmOverloads constructor(
    var impr_Id: String = "",
    behotTime: Double = 0.0
) : CardListItem, ImpressionItem {

    /** behot_time as the server sent it. */
    var oriHotTime: Double = behotTime

    /** behot_time in whole units; the feed asks for the pages before / after it. */
    var hotTime: Long = behotTime.toLong()

    /** Identity of the entry in the list; cards built from an article use its group id. */
    var id: Long = 0

    /** Layout style given by the server for this entry (list_style). */
    var listStyle: Int = 0

    /** Cell type given by the server for this entry (cell_type). */
    var cellType: Long = 0

    /** True once the underlying article was deleted. */
    var delete: Boolean = false

    /** Images this entry shows, used for preloading. */
    open fun getImages(): List<BzImage> = emptyList()

    /** Share of the view that must be visible for an impression to count. */
    open fun getMinViewabilityPercentage(): Float = 0f

    /** Time the entry must stay visible, at the visibility above, to count. */
    open fun getMinViewablityDuration(): Long = 0L

    /** Shortest impression that is reported. */
    open fun getMinValidDuration(): Long = 0L

    /** Called when the entry gains or loses the focus of the list (e.g. auto play). */
    open fun updateFocusStatue(focus: Boolean) {
    }

    /** A copy that can be changed without touching the entry shown in the list. */
    open fun deepCopy(): CardListItem = this

    override fun getImpressionKeyName(): String = id.toString()

    override fun getImpressionType(): Int = 0

    override fun getImpressionExtras(): JSONObject? = null

    override fun areItemSame(newItem: DiffItem): Boolean {
        return newItem is FeedItem && newItem.id == id
    }

    override fun getPayLoad(newItem: DiffItem): Any? = null
}
