/*
 * Turns each board load request into a new LiveData of vote rows and serves as the switchMap
 * function, so the rows for the latest request replace the earlier ones. A first load shows a
 * loading row, fetches page zero on the common dispatcher, then posts either an error row or the
 * built board rows. A load-more rebuilds the rows from the cached boardData when isLoaded is set.
 * Otherwise it fetches the next page and merges it into that cache, which lives on the shared view
 * model.
 */
package com.ss.android.dynamic.supertopic.topicvote.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ss.android.dynamic.supertopic.topicvote.view.ErrorItem
import com.ss.android.dynamic.supertopic.topicvote.view.ErrorItem2
import com.ss.android.dynamic.supertopic.topicvote.view.VoteHeaderItem
import com.ss.android.dynamic.supertopic.topicvote.view.VoteListItem
import com.ss.android.dynamic.supertopic.topicvote.view.VoteLoadingItem
import com.ss.android.dynamic.supertopic.topicvote.view.VoteRetryItem
import com.ss.android.dynamic.supertopic.topicvote.viewmodel.SuperTopicVoteViewModel.VoteLoadType
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BoardSwitchFunction(val viewModel: SuperTopicVoteViewModel): Function<VoteLoadType?, LiveData<List<VoteListItem>>> {

    override fun apply(input: VoteLoadType?): LiveData<List<VoteListItem>> {
        val result = MutableLiveData<List<VoteListItem>>()
        // A null request, or a my-vote request that reaches the else branch, returns a LiveData
        // that never gets a value.
        input?.let {
            when (it) {
                VoteLoadType.BOARD_LOAD -> {
                    val items = mutableListOf<VoteListItem> ()
                    // A copy holding the loading placeholder is published before the request; this
                    // list is cleared and refilled afterwards.
                    items.add(VoteLoadingItem())
                    // setValue runs at once and needs the main thread, where switchMap calls
                    // apply, so the coroutine below has to use postValue.
                    result.setValue(items.toList())
                    CoroutineScope(ThreadPools.commonDispatcher).launch {
                        viewModel.boardData = viewModel.boardRepo.fetchBoardInfo(viewModel.boardId,viewModel.stage,
                            0,null)
                        // If the fetch yields null, nothing more is posted and the loading row
                        // stays on screen.
                        viewModel.boardData?.let {boardData ->
                            items.clear()
                            val exception = boardData.exception
                            if (exception != null) {
                                items.add(ErrorItem(exception))
                            } else {
                                if (boardData.forums.isNullOrEmpty()) {
                                    // A response with no exception but no forums is still shown as
                                    // an error row, built from an empty Exception.
                                    items.add(ErrorItem(Exception()))
                                } else {
                                    items.addAll(SuperTopicVoteViewModel.buildBoardItems(viewModel, boardData))
                                    // When hasMore is true the list is [image, week if any,
                                    // boards..., retry]; when it is false the list ends with a
                                    // header row instead.
                                    items.add(if (boardData.hasMore) VoteRetryItem() else VoteHeaderItem())
                                }
                                // isHistory is posted whenever the response has no exception, even
                                // if its forum list is empty.
                                viewModel.isHistory.postValue(boardData.isHistory)
                            }
                            result.postValue(items)
                        }
                    }

                }
                VoteLoadType.BOARD_LOAD_MORE -> {
                    val items = mutableListOf<VoteListItem> ()
                    // This cached path always ends with a retry row whatever hasMore says, and
                    // posts nothing if boardData is null.
                    if (viewModel.isLoaded) {
                        // Rebuild from the cached board data without requesting another page
                        viewModel.boardData?.let { boardData ->
                            items.addAll(SuperTopicVoteViewModel.buildBoardItems(viewModel, boardData))
                            items.add(VoteRetryItem())
                            result.postValue(items)
                        }
                    } else {
                        CoroutineScope(ThreadPools.commonDispatcher).launch {
                            // With no cached first page there is no offset to continue from, so no
                            // request is made and nothing is posted.
                            viewModel.boardData?.let { boardData ->
                                viewModel.boardRepo.fetchBoardInfo(viewModel.boardId,viewModel.stage,boardData.offset,
                                    viewModel.historyOffset)?.let {
                                        // The new page is appended to the cached forums in place,
                                        // and offset moves forward so the next load-more continues
                                        // after it; a successful page also clears any earlier
                                        // exception.
                                        boardData.forums?.addAll(it.forums?: emptyList())
                                        boardData.hasMore = it.hasMore
                                    boardData.offset = it.offset
                                    boardData.exception = it.exception
                                }

                            }
                            viewModel.boardData = viewModel.boardData
                            viewModel.boardData?.let { boardData ->
                                items.addAll(SuperTopicVoteViewModel.buildBoardItems(viewModel, boardData))
                               val exception = boardData.exception
                               if (exception != null) {
                                   // Unlike the first load, a failed page keeps the rows already
                                   // shown and appends an ErrorItem2 after them.
                                   items.add(ErrorItem2(exception))
                               } else {
                                   items.add( if (boardData.hasMore) VoteRetryItem() else VoteHeaderItem())
                               }
                                result.postValue(items)

                            }
                        }
                    }

                }
                else -> {}
            }
        }
        return result
    }

}
