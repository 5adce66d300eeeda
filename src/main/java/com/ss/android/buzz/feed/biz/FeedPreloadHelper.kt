/*
 * Starts a background feed preload for the current home category and stores the first cells of a
 * loaded feed so BuzzViewHolderPreload can read their layouts back. preloadFeed runs on the given
 * dispatcher, builds engine parameters for only two categories and drives a fresh
 * BuzzStreamDataEngine. preloadCells serialises up to five cell layouts with toJSONObject into
 * whichever of the three preferences the category maps to. currentOption and resultChannel are
 * public shared state; within this file only isSameOption reads currentOption.
 */
package com.ss.android.buzz.feed.biz

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.home.service.HomePreferenceStore
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.permission.PermissionHelper
import com.ss.android.buzz.feed.data.AggregatedCardData
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.feed.dagger.CoreEngineParam
import com.ss.android.buzz.feed.dagger.FeedListener
import com.ss.android.buzz.feed.engine.FeedEngineParams
import com.ss.android.buzz.feed.streamprovider.cell.FeedCell
import com.ss.android.buzz.feed.streamprovider.engine.BuzzStreamDataEngine
import com.ss.android.buzz.feed.streamprovider.model.StreamModel
import com.ss.android.buzz.ug.setting.empty.PolarisTaskCallback
import com.ss.android.dataprovider.DataResult
import com.ss.android.network.threadpool.ExecutorDispatcher
import java.util.ArrayList
import java.util.concurrent.ThreadPoolExecutor
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object FeedPreloadHelper {
    var currentOption: FeedEngineParams? = null
    /**
     * Rendezvous channel: a send suspends until a receiver takes the result, and nothing is
     * buffered.
     */
    val resultChannel = Channel<DataResult<StreamModel<FeedItem>>>(Channel.RENDEZVOUS)

    fun isSameOption(key: FeedEngineParams): Boolean {
        // Read once into a local so a concurrent change to currentOption can't become null between
        // the check and the use.
        val option = currentOption
        // Two params with feedType 1, category "c" and mark "m" both key to "1#c#m" and count as
        // the same, even if their other CoreEngineParam fields differ.
        return option != null && toCacheKey(option.coreParam) == toCacheKey(key.coreParam)
    }

    fun toCacheKey(param: CoreEngineParam) = "${param.feedType}#${param.category}#${param.categoryConfigMark}"



    /**
     * Writes the keys that CardLayoutList.fromJson reads, in list order, so a list round-trips. A
     * CardLayout with cellType -1 would be dropped on the way back.
     */
    fun CardLayoutList.toJSONObject(): JSONObject {

        // card_list
        val jsonArray = layoutList.fold(JSONArray()) { currentArray, cardLayout ->
            val content = JSONObject().apply {
                putOpt("cell_type", cardLayout.cellType)
                putOpt("list_style", cardLayout.cellListStyle)
            }
            currentArray.put(content)
        }

        val result = JSONObject().apply {
            putOpt("category", category)
            putOpt("language", language)
            putOpt("card_list", jsonArray)
        }

        return result
    }


    suspend fun preloadFeed(
        threadPool: ExecutorDispatcher
    ) {
        // Everything, including the preference and permission reads, runs on threadPool.
        // return@withContext ends the preload early without starting an engine.
        withContext(threadPool) {
            val category = ServiceRegistry.getFirst(HomePreferenceStore::class.java).getCurrentKey()
            if (AppConfig.isTestMode) {
                val message = "doBuzzFeedPreload, category = $category, hashcode = ${hashCode()}, this = $this" +
                        ", threadPool = ${(threadPool.executor as? ThreadPoolExecutor)?.threadFactory}"
            }
            // Only categories "518" and "391" preload, and any other current category returns
            // without loading. Both build non-cached preload params, and "518" also requires
            // hasPermissions(4) to pass.
            val optionToLoad = when (category) {
                "518" -> {
                    if (!PermissionHelper.hasPermissions(4)) return@withContext
                    CoreEngineParam(category = category, isNonCachedPreload = true, supportAmazadsInMockMode = true)
                }
                "391" -> {
                    val param = CoreEngineParam(category = category, isNonCachedPreload = true)
                    ServiceRegistry.getFirst(PolarisTaskCallback::class.java)
                    param
                }
                else -> {
                    return@withContext
                }
            }

            // Listener that ignores status and loaded data; a loading change only sets a flag.
            val listener = object : FeedListener{
                var loadingChanged = false
                override fun onStatusChanged(status: Int) {}
                override fun onFeedLoaded(dataModel: AggregatedCardData) {}
                override fun onLoadingChanged(isLoading: Boolean) {
                    loadingChanged = true
                }
            }

            // A new engine is bound to a fresh Job with no other bindings, then loadFeedInternal
            // runs with the chosen params and the listener. No reference to the engine is kept
            // here.
            BuzzStreamDataEngine().run {
                bindFragment(Job(), null, null, null)
                loadFeedInternal(optionToLoad, null, listener, true)
            }
        }
    }

    fun preloadCells(cells: List<FeedCell>, option: FeedEngineParams) {
        // Runs on GlobalScope, so the call returns before the preference is set and the write
        // outlives the caller.
        GlobalScope.launch {
            // Copies cells before mapping. Each cell's position becomes cellType and its rank, or
            // -1 if null, becomes the list style; only the first five are kept.
            val layouts = ArrayList(cells).map {cell ->
                CardLayout(cell.position, cell.rank ?: -1)
            }.take(5)

            val cardLayoutList = CardLayoutList(layouts, option.coreParam.category, option.language)
            val cardMap = ServiceRegistry.getFirst(HomePreferenceStore::class.java)

            val data = cardLayoutList.toJSONObject().toString()
            // Uses the same order as BuzzViewHolderPreload.getLayoutList (hasShown, then hasFlag,
            // then default), so the preference written here is the one read for this category.
            // That object's layout cache is not updated here.
            when{
                cardMap.hasShown(cardLayoutList.category) ->{
                    BuzzViewHolderPreload.followCardPref.setValue(data)
                }

                cardMap.hasFlag(cardLayoutList.category) -> {
                    BuzzViewHolderPreload.nearbyCardPref.setValue(data)
                }

                else -> {
                    BuzzViewHolderPreload.popularCardPref.setValue(data)
                }
            }
        }
    }
}
