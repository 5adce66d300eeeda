/*
 * Serves a feed page from local sources instead of the network. When PlayerControls is disabled
 * and the category matches, the answer is a bundled sample response. Otherwise a refreshing
 * request gets placeholder items, and any other request gets cells from CellRepository, converted
 * by toStream. Every exception is rethrown as LocalRespException, quoting whatever content_type
 * was recorded in context.collectData. persist passes the source to StreamPersistor on a
 * background coroutine and does not wait for it.
 */
package com.ss.android.buzz.feed.streamprovider.local

import com.bytedance.i18n.business.framework.init.service.PlayerControls
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.ss.android.buzz.feed.engine.FeedEngineParams
import com.ss.android.buzz.feed.streamprovider.cell.CellRepository
import com.ss.android.buzz.feed.streamprovider.engine.FeedRequestParams
import com.ss.android.buzz.feed.streamprovider.persistor.StreamPersistor
import com.ss.android.buzz.feed.streamprovider.sample.FeedResponseSamples
import com.ss.android.dataprovider.fetcher.CacheFetcher
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.network.LocalRespException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LocalStreamFetcher : CacheFetcher<FeedEngineParams, Any, FeedRequestParams> {
    companion object

    val fetcherName = "LocalStreamFetcher"
    /**
     * Refreshing requests are answered entirely by this fetcher, so no stored cells are read for
     * them.
     */
    val placeHolderFetcher = PlaceHolderStreamFetcher()

    override fun fetch(key: FeedEngineParams, context: FeedRequestParams): Any? {
        val playerControls = ServiceRegistry.getFirst(PlayerControls::class.java)
        // True exactly when the PlayerControls service is disabled, and only then is the bundled
        // response considered.
        val isTestServer = !playerControls.isEnabled
        val nativeData = ArrayList<Any>()
        return try {
            // While the service is disabled, category "391" is answered from a bundled response.
            val response = if (!isTestServer) null else {
                when (key.coreParam.category) {
                    "391" -> FeedResponseSamples.responseJson
                    else -> null
                }
            }
            if (response != null)
                // A parse failure here is caught below and reported as a LocalRespException.
                JsonParser().parse(response).asJsonObject
            else
                if (key.refreshing) {
                    placeHolderFetcher.fetch(key, context)
                } else {
                    // toStream returns null for an empty cell list, so fetch then returns null
                    // instead of throwing.
                    ServiceRegistry.getFirst(CellRepository::class.java).queryCells(key, 5).toStream(context)
                }
        } catch (e: Exception) {
            // The content type in the message is set only once toStream has checked the first
            // cell; earlier failures show it as absent.
            throw LocalRespException("exception", e.message, "query local exception! contentType = ${context.collectData["content_type"]}", e)
        }
    }

    override fun persist(key: FeedEngineParams, context: FeedRequestParams, source: Any) {
        // Fire-and-forget: persist returns before parseStream runs, and its outcome never reaches
        // the caller.
        CoroutineScope(ThreadPools.commonDispatcher).launch {
            StreamPersistor.parseStream(source, key)
        }
    }
}
