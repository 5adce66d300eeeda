/*
 * Builds rows for the my-vote tab the way BoardSwitchFunction does for boards: each MY_VOTE
 * request becomes a new LiveData, filled from myVoteRepo on the common dispatcher. myVoteData on
 * the shared view model serves as the page cache. A first load shows a loading row, then an error
 * row or the vote history. A load-more rebuilds from the cache when isLoaded is set, and otherwise
 * fetches from the cached offset and appends.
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

class MyVoteSwitchFunction(val viewModel: SuperTopicVoteViewModel): Function<VoteLoadType?, LiveData<List<VoteListItem>>> {

    override fun apply(input: VoteLoadType?): LiveData<List<VoteListItem>> {
        val result = MutableLiveData<List<VoteListItem>>()
        // Board requests and a null input fall into the else branch and give a LiveData that never
        // gets a value.
        input?.let {
            when (it) {
                VoteLoadType.MY_VOTE_LOAD -> {
                    val items = mutableListOf<VoteListItem> ()
                    items.add(VoteLoadingItem())
                    result.setValue(items.toList())
                    CoroutineScope(ThreadPools.commonDispatcher).launch {
                        // The first page always starts at offset 0.
                        viewModel.myVoteData = viewModel.myVoteRepo.fetchMyVotes(0,null)
                        viewModel.myVoteData?.let {myVoteList ->
                            items.clear()
                            val exception = myVoteList.exception
                            if (exception != null) {
                                items.add(ErrorItem(exception))
                            } else {
                                // Vote history entries are already list rows and go in as they
                                // are, whereas board pages need buildBoardItems.
                                items.addAll(myVoteList.voteHistory ?: emptyList())

                                // An empty history becomes an error row, so a user with no votes
                                // sees only [ErrorItem] rather than a header.
                                if (items.isNotEmpty()) {
                                    items.add(if (myVoteList.hasMore) VoteRetryItem() else VoteHeaderItem())
                                } else {
                                    items.add(ErrorItem(Exception()))
                                }
                            }
                            // A null response never reaches this point, so the loading row stays
                            // on screen.
                            result.postValue(items)
                        }
                    }


                }
                VoteLoadType.MY_VOTE_LOAD_MORE -> {
                    val items = mutableListOf<VoteListItem> ()
                    if (viewModel.isLoaded) {
                      // Rebuild from the cached vote history without requesting another page
                      viewModel.myVoteData?.let {myVoteList ->
                          items.addAll(myVoteList.voteHistory ?: emptyList())
                          // Unlike the cached board path, the tail row here follows hasMore.
                          items.add(if (myVoteList.hasMore) VoteRetryItem() else VoteHeaderItem())

                          result.postValue(items)
                      }
                    } else {
                        CoroutineScope(ThreadPools.commonDispatcher).launch {
                            // Without a cached first page no request is made and nothing is
                            // posted.
                            viewModel.myVoteData?.let { myVoteData ->
                                viewModel.myVoteRepo.fetchMyVotes(myVoteData.offset,null)?.let {
                                    // The page is merged into the cache in place; if the fetch
                                    // returns null the cache is unchanged and its current rows are
                                    // posted again.
                                    myVoteData.voteHistory?.addAll(it.voteHistory ?: emptyList())
                                    myVoteData.hasMore = it.hasMore
                                    myVoteData.offset = it.offset
                                    myVoteData.exception = it.exception
                                }

                            }
                            viewModel.myVoteData = viewModel.myVoteData
                            viewModel.myVoteData?.let { myVoteData ->
                                items.addAll(myVoteData.voteHistory ?: emptyList())
                                val exception = myVoteData.exception
                                if (exception != null) {
                                    // A failed page keeps the history already shown and appends an
                                    // ErrorItem2 after it.
                                    items.add(ErrorItem2(exception))
                                } else {
                                    items.add( if (myVoteData.hasMore) VoteRetryItem() else VoteHeaderItem())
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
