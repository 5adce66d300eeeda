package com.ss.android.buzz.discover.model

import com.bytedance.article.common.impression.ImpressionItem
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * A page of the discover screen ("/topic/discover_page"): its cell blocks and the paging state
 * that the next request sends back (offset, session_impr_id, display_rows).
 */
class DiscoverModel(
    @SerializedName("data") var data: ArrayList<CellBlock>? = null,
    @SerializedName("has_more") var hasMore: Boolean = false,
    @SerializedName("offset") var offset: Int = 0,
    @SerializedName("session_impr_id") var sessionId: Long = 0,
    @SerializedName("display_rows") var displayRows: Int = 0,
    @SerializedName("impr_id") var imprId: Long? = null,
    @SerializedName("is_preload") var isPreload: Int? = 0
)

/**
 * One block of the discover list; its cell type picks the binder (1 entrances, 2 operations,
 * 3 explore more, 4 banner, 5 recommendations).
 */
data class CellBlock(
    @SerializedName("cell_type") val cellType: Int = 0,
    @SerializedName("cell_data") val cellData: List<CellData>? = null
) : DiscoverItem

/** One cell of a block: a topic, banner or entrance with its picture and the link it opens. */
data class CellData(
    @SerializedName("title") val title: String? = null,
    @SerializedName("cover") val cover: com.ss.android.buzz.BzImage? = null,
    @SerializedName("label") val label: com.ss.android.buzz.BzImage? = null,
    @SerializedName("route_url") val routeUrl: String? = null,
    @SerializedName("point_type") val pointType: String? = null,
    @SerializedName("point_value") val pointValue: String? = null,
    @SerializedName("plugin_name") val pluginName: String? = null,
    @SerializedName("plugin_cover_color") val pluginCoverColor: String? = null
) : ImpressionItem {
    override fun getImpressionKeyName(): String = pointValue ?: ""

    override fun getImpressionType(): Int = 0

    override fun getImpressionExtras(): JSONObject? = null
}
