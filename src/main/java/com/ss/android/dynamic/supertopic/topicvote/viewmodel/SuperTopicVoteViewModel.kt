/*
 * Holds the state of the super topic vote screen and the calls that fill it. loadFirstPage fetches
 * an overview that carries the first board page, then reports the outcome through msg, voteInfo
 * and uiItems. loadBoard and loadMyVote write a request into loadType instead, and two switchMap
 * chains turn it into boardUiItems and myVoteUiItems. Those chains read and update the ids,
 * offsets, isLoaded flag and cached page responses kept here.
 */
package com.ss.android.dynamic.supertopic.topicvote.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.ss.android.dynamic.supertopic.topicvote.api.BoardInfoApi
import com.ss.android.dynamic.supertopic.topicvote.api.MyVoteApi
import com.ss.android.dynamic.supertopic.topicvote.api.OverviewApi
import com.ss.android.dynamic.supertopic.topicvote.model.SuperTopicMyVoteModelResp
import com.ss.android.dynamic.supertopic.topicvote.model.SuperTopicVoteBoardModelResp
import com.ss.android.dynamic.supertopic.topicvote.model.SuperTopicVoteOverViewModelResp
import com.ss.android.dynamic.supertopic.topicvote.view.VoteHeaderItem
import com.ss.android.dynamic.supertopic.topicvote.view.VoteImageItem
import com.ss.android.dynamic.supertopic.topicvote.view.VoteListItem
import com.ss.android.dynamic.supertopic.topicvote.view.VoteRetryItem
import com.ss.android.dynamic.supertopic.topicvote.view.WeekItem
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SuperTopicVoteViewModel : ViewModel() {

    companion object {
        @JvmStatic
        fun buildBoardItems(
            model: SuperTopicVoteViewModel,
            data: SuperTopicVoteBoardModelResp
        ): List<VoteListItem> {
            val list: MutableList<VoteListItem> = emptyList<VoteListItem>().toMutableList()
            list.add(0,VoteImageItem(data.weeklyChampionInfo?.banner, data.weeklyChampionInfo?.forumId ?: 0))
            data.boardDateRange?.let {
                list.add(WeekItem(it))
            }

            // Boards without an id are not shown
            data.forums
                ?.filter { it.boardId != 0L }
                ?.let { list.addAll(it) }
            return list

        }
    }

    enum class VoteLoadType {
        BOARD_LOAD, BOARD_LOAD_MORE, MY_VOTE_LOAD, MY_VOTE_LOAD_MORE
    }

    enum class VoteMsg {
        LOADING, ERROR, NOBOARD
    }

    var boardId: Long = 0
    var stage: Int? = null
    var historyOffset: Int? = null
    /**
     * When true, both load-more paths rebuild rows from the cached responses instead of fetching.
     */
    var isLoaded: Boolean = false
    var boardData: SuperTopicVoteBoardModelResp? = null
    var myVoteData: SuperTopicMyVoteModelResp? = null

    val voteRepo = OverviewApi()
    val boardRepo = BoardInfoApi()
    val myVoteRepo = MyVoteApi()

    /**
     * Both switchMap chains observe this, so every request also reaches the other tab's function,
     * which returns a LiveData with no value for it.
     */
    val loadType: MutableLiveData<VoteLoadType> = MutableLiveData()
    val voteInfo: MutableLiveData<SuperTopicVoteOverViewModelResp> = MutableLiveData()
    val uiItems: MutableLiveData<List<VoteListItem>> = MutableLiveData()
    val isHistory: MutableLiveData<Int> = MutableLiveData()
    val msg: MutableLiveData<VoteMsg> = MutableLiveData()
    val boardUiItems: LiveData<List<VoteListItem>> =
        Transformations.switchMap(
            loadType, BoardSwitchFunction(
                this
            )
        )
    val myVoteUiItems: LiveData<List<VoteListItem>> =
        Transformations.switchMap(
            loadType, MyVoteSwitchFunction(
                this
            )
        )

    fun loadMyVote() {
        loadType.setValue(VoteLoadType.MY_VOTE_LOAD)
    }

    fun loadBoard(boardId: Long, stage: Int?) {
        this.boardId = boardId
        this.stage = stage
        // boardId and stage must be stored before the request is set, because the board function
        // reads them from here when it fetches.
        loadType.setValue(VoteLoadType.BOARD_LOAD)
    }

    fun loadFirstPage(cate: String?, boardId: Long, stage: Int) {
        firstLoadData(cate, boardId, stage)
    }



    private fun firstLoadData(cate: String?, boardId: Long, stage: Int) {
        val items = mutableListOf<VoteListItem>()
        // This is set synchronously, so the call must come from the main thread; results from the
        // coroutine use postValue.
        msg.setValue(VoteMsg.LOADING)
        CoroutineScope(ThreadPools.commonDispatcher).launch  {
            val repo = voteRepo.fetchOverview(cate,boardId,stage)
            if (repo?.exception != null) {
                msg.postValue(VoteMsg.ERROR)
            } else if (repo?.isEmpty == 0) {
                if (repo != null && repo?.tabInfo != null) {
                    voteInfo.postValue(repo)
                } else {
                    // A missing tabInfo reports ERROR, but the board rows are still posted below.
                    msg.postValue(VoteMsg.ERROR)
                }

                boardData = repo?.firstBoardData
                repo?.firstBoardData?.let { boardData ->
                    items.addAll(buildBoardItems(this@SuperTopicVoteViewModel,boardData))
                    items.add(if (boardData.hasMore) VoteRetryItem() else VoteHeaderItem())
                }


                // This is posted even when firstBoardData is null, and then carries an empty list.
                uiItems.postValue(items)
                return@launch

            } else {
                msg.postValue(VoteMsg.NOBOARD)
                return@launch
            }
        }




    }


}
