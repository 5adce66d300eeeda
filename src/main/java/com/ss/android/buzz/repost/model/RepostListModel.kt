/*
 * Fetches a post's reposts page by page and turns them into RepostItem rows for the presenter.
 * RepostListModel holds the merged state (cursor, hasMore, list) and is also the Gson type each
 * response page is parsed into. fetchPage requests and parses a page on the API dispatcher.
 * loadMore merges that page into this instance, and the build methods map the state to rows. Any
 * exception while loading replaces the rows with a single loading item.
 */
package com.ss.android.buzz.repost.model

import com.bytedance.common.utility.NetworkClient
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.repost.core.RepostPresenter
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.RequestContext
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class RepostListModel(
    internal val presenter: RepostPresenter,
    private val itemId: Long,
    private val client: NetworkClient,
    private val requestContext: RequestContext,
    val isLoggedIn: Boolean
) {

    // 持有两份数据 current 是数据，list 是数组（操作结果存放）此处数据设计有点不太符合规范
    private var current = this
    @SerializedName("cursor")
    var cursor: Int = 0
    @SerializedName("has_more")
    private var hasMore: Boolean = false
    @SerializedName("repost_list")
    val list: MutableList<RepostItem.RepostContent> = ArrayList()

    fun loadMore(offset: Int, size: Int) {
        // Without login no request is made and only a no-login status row is shown.
        if (!isLoggedIn) {
            presenter.showItems(listOf(RepostItem.StatusItem(RepostItem.StatusItem.STATUS_NO_LOGIN)))
            return
        }

        // Pages are always requested with 50 items, whatever size is given
        GlobalScope.launch(ThreadPools.fastMainDispatcher) {
            try {
                val page = fetchPage(offset, 50).await()
                // current starts as this and apply returns the same object, so the page merges
                // into this instance. Reposts are appended, while cursor and hasMore take the new
                // page's values.
                current = current.apply {
                    if (page != null) {
                        list.addAll(page.list)
                        cursor = page.cursor
                        hasMore = page.hasMore
                    }
                }
                presenter.showItems(buildResultList(current))
            } catch (e: Exception) {
                presenter.showItems(buildLoadingList())
            }
        }
    }

    internal fun fetchPage(offset: Int, count: Int): Deferred<RepostListModel> {
        return GlobalScope.async(ThreadPools.apiDispatcher) {
            val uri: String = UrlBuilder(
                "${requestContext.appHost}/api/${requestContext.apiVersion}/community/repost_list"
            ).also {
                it.addParam("item_id", itemId)
                it.addParam("offset", offset)
                it.addParam("count", count)
            }.build()
            val requestStr = client.get(uri)
            var data: RepostListModel? = null
            // The TypeToken keeps the generic BaseResp<RepostListModel?> type, which Gson needs to
            // parse data as a RepostListModel.
            val baseResp = GsonProvider.gson.fromJson<BaseResp<RepostListModel?>>(
                requestStr,
                object : TypeToken<BaseResp<RepostListModel?>>() {}.type
            )

            // A 403 permission status is checked first, so it raises ForbiddenException even if
            // the response would otherwise count as success.
            if (baseResp.permissionStatus == 403) {
                throw ForbiddenException(baseResp.permissionStatus)
            } else if (baseResp.isSuccess()) {
                data = baseResp.data
            } else {
                throw ServerRespException(
                    baseResp.errorCode,
                    resp = JsonParser().parse(requestStr)
                )
            }

            // A successful response with null data throws here, and the catch blocks in loadMore
            // and FirstPageLoader turn that into the loading row.
            data!!
        }
    }

    internal fun buildResultList(page: RepostListModel): List<RepostItem> {
        val items = ArrayList<RepostItem>()
        when {
            // An empty page gives StatusItem(0) with no load-more row, even if hasMore is set. For
            // example, three reposts with hasMore true give four rows: three reposts and then a
            // LoadMoreItem.
            page.list.size == 0 -> items.add(RepostItem.StatusItem(0))
            else -> items.apply {
                addAll(page.list)
                if (page.hasMore) {
                    add(RepostItem.LoadMoreItem(presenter))
                }
            }
        }

        return items
    }

    internal fun buildLoadingList() = ArrayList<RepostItem>().apply {
        add(RepostItem.LoadingItem(presenter))
    }

    companion object
}
