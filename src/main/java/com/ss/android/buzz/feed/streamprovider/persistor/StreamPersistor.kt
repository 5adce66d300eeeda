package com.ss.android.buzz.feed.streamprovider.persistor

import android.database.SQLException
import android.database.sqlite.SQLiteFullException
import app.buzz.share.lite.R
import com.bytedance.i18n.business.home.service.HomePreferenceStore
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonObject
import com.ss.android.buzz.feed.engine.FeedEngineParams
import com.ss.android.buzz.feed.streamprovider.cell.CellRepository
import com.ss.android.buzz.feed.streamprovider.cell.FeedCell
import com.ss.android.buzz.feed.streamprovider.local.StreamResponseBuilder
import com.ss.android.buzz.feed.streamprovider.utils.getAsJsonArraySafe
import com.ss.android.buzz.feed.streamprovider.utils.getAsJsonObjectSafe
import com.ss.android.buzz.feed.streamprovider.utils.getAsJsonPrimitiveSafe
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.utils.ExceptionReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object StreamPersistor {
    @JvmField
    var TAG: String = "StreamPersistor"

    /**
     * Parses feed JSON into cells and saves them. No Exception escapes this method.
     */
    fun parseStream(source: Any?, streamKey: FeedEngineParams) {
        val cells: MutableList<FeedCell> = mutableListOf()
        try {
            // Any source other than a JsonObject leaves the list empty, and the empty list is
            // still saved.
            when (source) {
                is JsonObject -> {
                    val feeds = source.getAsJsonObjectSafe("data")?.getAsJsonArraySafe("items")
                    feeds?.forEach {
                        if (it is JsonObject) {
                            val cellType = StreamResponseBuilder.getCellType(it)
                            // Items with neither group_id nor id are skipped.
                            val groupId = it.getAsJsonPrimitiveSafe("group_id") ?: it.getAsJsonPrimitiveSafe("id") ?: return@forEach
                            val listStyle = it.getAsJsonPrimitiveSafe("list_style")?.asInt
                            val behotTime = it.getAsJsonPrimitiveSafe("behot_time")?.asDouble
                            cells.add(
                                FeedCell(it, groupId.asLong, cellType).apply {
                                    // The fields take these values as written: rank gets
                                    // list_style, category the language, title the feed category.
                                    rank = listStyle
                                    category = streamKey.language
                                    title = streamKey.coreParam.category
                                    score = behotTime
                                    source = "json"
                                }
                            )
                        }
                    }
                }
            }
            // Saving is skipped when no CellRepository is registered.
            ServiceRegistry.getFirstOrNull(CellRepository::class.java)
                ?.saveCells(cells, streamKey)
            val config =
                ServiceRegistry.getFirst(HomePreferenceStore::class.java)
            // Cells are sent again in the background only for categories the store reports as
            // dismissed.
            if (config.isDismissed(streamKey.coreParam.category)) {
                CoroutineScope(Dispatchers.b).launch {
                    notifyCells(cells, streamKey)
                }
            }
        } catch (ex: SQLException) {
            // Only a full database shows a toast. Other SQL errors are only reported.
            if (ex is SQLiteFullException) {
                ToastUtils.showTextRes(R.string.a29, 0)
            }
            // A failure while reporting is discarded so that it cannot escape parseStream.
            try {
                ExceptionReporter.report(ex)
            } catch (ex2: Throwable) {
                // ignored
            }
        } catch (ex: Exception) {
            // ignored
        }
    }
}
