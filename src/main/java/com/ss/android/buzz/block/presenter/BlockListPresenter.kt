/*
 * Loads the blocked-user list page by page and hands the accumulated rows to the view. Each load
 * runs in a coroutine on the main dispatcher and asks the block service for a page after lastId.
 * It drops the previous trailing loading row, appends the new users, and adds a fresh loading row
 * when the response reports more. Unblocking goes through the same service and reports the outcome
 * to the view.
 */
package com.ss.android.buzz.block.presenter

import android.content.Context
import com.ss.android.buzz.block.DelegatingBlockService
import com.ss.android.buzz.block.model.BlockItem
import com.ss.android.buzz.block.model.BlockItem.BlockUser
import com.ss.android.buzz.block.model.BlockListResponse
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BlockListPresenter(
        val mContext: Context,
        val mBlockListView: BlockPresenterContract.BlockListView,
        val mEventParamHelper: EventParams,
        val mBlockManager: DelegatingBlockService
): BlockPresenterContract.BlockItemCallback {


    /**
     * Paging cursor taken from the last response; it becomes 0 when the response is not a
     * BlockListResponse.
     */
    private var lastId = 0L
    /**
     * True exactly while the last element of items is a LoadingItem added by this presenter.
     */
    private var hasMore = false
    private val pageSize = 15

    private val items = ArrayList<BlockItem>()

    /**
     * Both entry points fetch after the current lastId and append to items.
     */
    override fun onLoadMore() {
        onRefresh()
    }

    override fun onRefresh() {
        GlobalScope.launch(mContext.coroutineContextOf() + ThreadPools.fastMainDispatcher) {
            val newList = mBlockManager.blockUser(mContext, lastId, pageSize)
            val list = if (newList is BlockListResponse) {
                newList.blockUsers
            } else {
                null
            }
            lastId = (newList as? BlockListResponse)?.lastId ?: 0L
            // Drop the trailing loading item before appending the next page
            if (hasMore && items.size > 0) {
                items.removeAt(items.size-1)
                hasMore = false
            }

            if (list != null && list.isNotEmpty()) {
                items.addAll(list)
            }
            if ((newList as? BlockListResponse)?.hasMore == true) {
                items.add(BlockItem.LoadingItem())
                hasMore = true
            }
            mBlockListView.showBlockList(items)
        }
    }

    override fun onBlock(blockUser: BlockUser) {
        mBlockListView.showBlockResult(blockUser)
    }

    override fun onUnblock(blockUser: BlockUser) {
        GlobalScope.launch(mContext.coroutineContextOf() + ThreadPools.fastMainDispatcher) {
            val blockResult = mBlockManager.updateBlock(mContext, blockUser.uid, false)
            // A null result is reported to the view as a failed unblock.
            if (blockResult != null) {
                mBlockListView.showBlockState(blockResult.isSuccess, blockUser)
            } else {
                mBlockListView.showBlockState(false, blockUser)
            }
        }
    }

}
