/*
 * Turns stored cells into a feed response object and reads a cell's type from its JSON. toStream
 * requires the first cell's source to be "json" and records it as content_type. It then wraps the
 * JSON of each cell not due for retry into an object with message and data, where data holds
 * items, has_more and total_number. getCellType falls back to 0.
 */
package com.ss.android.buzz.feed.streamprovider.local

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ss.android.buzz.feed.streamprovider.cell.FeedCell
import com.ss.android.buzz.feed.streamprovider.engine.FeedRequestParams
import com.ss.android.buzz.feed.streamprovider.utils.FeedResponseUtils
import com.ss.android.dataprovider.fetcher.FetcherDecodeException

@Throws(Throwable::class)
fun List<FeedCell>.toStream(context: FeedRequestParams): JsonObject? {
    // Stays null for an empty list, which callers receive as "no result".
    var result: JsonObject? = null
    try {
        if (!isEmpty()) {
            val cellEntity = this[0]
            val contentType = cellEntity.source ?: ""
            // Only the first cell's source is checked; the remaining cells are added without
            // looking at theirs.
            if (contentType != "json") throw IllegalArgumentException("cell entity content_type is null!")
            context.collectData["content_type"] = contentType
            result = JsonObject()
            val shell = JsonObject()
            val items = JsonArray()
            for (i in indices) {
                val feedCell = this[i]
                // Cells that are still due for a retry are left out of the response.
                val originCell = if (RetryStatusChecker.INSTANCE.shouldRetry(feedCell.position)) null else feedCell
                if (originCell != null) {
                    items.add(originCell.json)
                }
            }
            shell.add("items", items)
            shell.addProperty("has_more", false)
            // Counts kept items after the retry filter, e.g. 5 cells with 2 still due for retry
            // give total_number 3.
            shell.addProperty("total_number", items.size())
            result.addProperty("message", "success")
            result.add("data", shell)
        }
    } catch (e: Exception) {
        // Every exception, including the content type check above, leaves as
        // FetcherDecodeException.
        throw FetcherDecodeException(e.message, e)
    }
    return result
}

fun getCellType(source: JsonObject): Int {
    // Gives 0 whenever the helper finds no cell_type primitive.
    return FeedResponseUtils.getAsJsonPrimitiveSafe(source, "cell_type")?.asInt
            ?: 0
}
