/*
 * Saves and queries feed cells through the stream cell provider of the current user's database. It
 * calls BuzzDb.getInstance() on every call, so after the user id changes, reads and writes go to
 * that user's file.
 */
package com.ss.android.buzz.db

import com.ss.android.buzz.feed.engine.FeedEngineParams
import com.ss.android.buzz.feed.streamprovider.cell.CellRepository
import com.ss.android.buzz.feed.streamprovider.cell.FeedCell

/**
 * 按列表类型存储FeedCard的类
 * */
class StreamCellRepository : CellRepository {
    override fun saveCells(cells: List<FeedCell>, option: FeedEngineParams) {
        BuzzDb.getInstance().getStreamCellDao().saveCells(cells, option)
    }

    override fun queryCells(streamKey: FeedEngineParams, offset: Int): List<FeedCell>? {
        return BuzzDb.getInstance().getStreamCellDao()
            .queryCells(streamKey, offset)
    }
}
