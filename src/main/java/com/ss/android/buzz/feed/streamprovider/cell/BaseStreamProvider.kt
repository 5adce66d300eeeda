/*
 * Adapts the `FeedEngineParams`-based `CellRepository` calls to plain category and language
 * strings, which subclasses implement. `saveCells` records the category and language, then passes
 * at most five cells to `getCellIds` and ignores the returned ids.
 */
package com.ss.android.buzz.feed.streamprovider.cell

import com.ss.android.buzz.feed.engine.FeedEngineParams
import kotlin.math.min

abstract class BaseStreamProvider : CellRepository {
    abstract fun getCellIds(cells: List<FeedCell>): List<Long>

    abstract fun saveCellCategory(category: String, language: String)

    abstract fun queryCells(
        category: String,
        language: String,
        remoteCount: Int
    ): List<FeedCell>

    final override fun queryCells(streamKey: FeedEngineParams, remoteCount: Int): List<FeedCell> =
        queryCells(streamKey.coreParam.category, streamKey.language, remoteCount)

    /**
     * An empty list returns before `saveCellCategory`, so no category is recorded. For example,
     * with 8 cells, `subList(0, 5)` passes cells 0 to 4.
     */
    override fun saveCells(cells: List<FeedCell>, option: FeedEngineParams) {
        if (cells.isEmpty()) {
            return
        }
        saveCellCategory(option.coreParam.category, option.language)
        // Only the first five cells are passed on.
        getCellIds(cells.subList(0, min(cells.size, 5)))
    }
}
