/*
 * Turns a raw feed response into feed cells and stores them through the cell repository, reporting
 * any failure instead of throwing it. parseStream reads data.items from a JsonObject source; any
 * other source type yields an empty list, which is still saved. When the home preferences mark the
 * stream's category as dismissed, the same cells are saved a second time on an IO coroutine.
 */
package com.ss.android.buzz.feed.streamprovider.persistor

import android.database.SQLException
import android.database.sqlite.SQLiteFullException
import android.widget.Toast
import app.buzz.share.lite.R
import com.bytedance.i18n.business.home.service.HomePreferenceStore
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonObject
import com.ss.android.buzz.feed.engine.FeedEngineParams
import com.ss.android.buzz.feed.streamprovider.cell.CellRepository
import com.ss.android.buzz.feed.streamprovider.cell.FeedCell
import com.ss.android.buzz.feed.streamprovider.local.getCellType
import com.ss.android.buzz.feed.streamprovider.utils.FeedResponseUtils
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.utils.ExceptionReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object StreamPersistor {
    @JvmField
    var TAG: String = "StreamPersistor"

    /** Hands the cells to the cell repository again. */
    private fun notifyCells(cells: List<FeedCell>, streamKey: FeedEngineParams) {
        ServiceRegistry.getFirstOrNull(CellRepository::class.java)?.saveCells(cells, streamKey)
    }

    fun parseStream(source: Any?, streamKey: FeedEngineParams) {
        val cells: MutableList<FeedCell> = mutableListOf()
        try {
            when (source) {
                is JsonObject -> {
                    val feeds = FeedResponseUtils.getAsJsonObjectSafe(source, "data")?.let { FeedResponseUtils.getAsJsonArraySafe(it, "items") }
                    feeds?.forEach {
                        if (it is JsonObject) {
                            val cellType = getCellType(it)
                            // Items lacking both group_id and id are skipped, and group_id wins
                            // when both exist, so an item with group_id 5 and id 9 gets key 5.
                            val groupId = FeedResponseUtils.getAsJsonPrimitiveSafe(it, "group_id") ?: FeedResponseUtils.getAsJsonPrimitiveSafe(it, "id") ?: return@forEach
                            val listStyle = FeedResponseUtils.getAsJsonPrimitiveSafe(it, "list_style")?.asInt
                            val behotTime = FeedResponseUtils.getAsJsonPrimitiveSafe(it, "behot_time")?.asDouble
                            cells.add(
                                FeedCell(it, groupId.asLong, cellType).apply {
                                    rank = listStyle
                                    // The language is stored in the cell's category field and the
                                    // feed category in its title, so readers of these fields get
                                    // those values.
                                    category = streamKey.language
                                    title = streamKey.coreParam.category
                                    score = behotTime
                                    updateSource("json")
                                }
                            )
                        }
                    }
                }
            }
            // If no repository is registered, nothing is saved and no error is raised.
            ServiceRegistry.getFirstOrNull(CellRepository::class.java)
                ?.saveCells(cells, streamKey)
            val config =
                ServiceRegistry.getFirst(HomePreferenceStore::class.java)
            if (config.isDismissed(streamKey.coreParam.category)) {
                // The launched coroutine runs outside this try, so its failures are not caught by
                // these handlers.
                CoroutineScope(Dispatchers.IO).launch {
                    notifyCells(cells, streamKey)
                }
            }
        } catch (ex: SQLException) {
            // A full database also shows a short toast before the report.
            if (ex is SQLiteFullException) {
                ToastUtils.showTextRes(R.string.a29, Toast.LENGTH_SHORT)
            }
            // Reporting is itself guarded so that parseStream never throws from here.
            try {
                ExceptionReporter.report(ex)
            } catch (ex2: Throwable) {
                // ignored
            }
        } catch (ex: Exception) {
            try {
                ExceptionReporter.report(ex)
            } catch (ex2: Throwable) {
                // ignored
            }
        }
    }
}
