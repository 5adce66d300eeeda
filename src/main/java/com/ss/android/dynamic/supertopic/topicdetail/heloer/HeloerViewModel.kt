/*
 * Holds one fragment's paged user list and the viewer's rank as LiveData. loadUsers fetches a page
 * on the API dispatcher using the stored pageOffset. Back on the main dispatcher, it either turns
 * a failure into an error or retry row or merges the page through applyResponse, and then
 * publishes any rank. Each published list is rebuilt from the user rows already shown, so the
 * title and status rows are regenerated every time.
 */
package com.ss.android.dynamic.supertopic.topicdetail.heloer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ss.android.dynamic.supertopic.topicdetail.heloer.model.HeloerItem
import com.ss.android.dynamic.supertopic.topicdetail.heloer.model.HeloerResult
import com.ss.android.dynamic.supertopic.topicdetail.heloer.model.HeloerTitle
import com.ss.android.dynamic.supertopic.topicdetail.heloer.model.MyRank
import com.ss.android.dynamic.supertopic.topicdetail.heloer.model.StatusError
import com.ss.android.dynamic.supertopic.topicdetail.heloer.model.StatusLoading
import com.ss.android.dynamic.supertopic.topicdetail.heloer.model.UserAction2
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class HeloerViewModel : ViewModel() {
    val userListLiveData = MutableLiveData<List<HeloerItem>>()
    val myRankLiveData = MutableLiveData<MyRank>()
    var pageOffset: Int = 0

    fun loadUsers(topicId: Long, userType: String) {
        CoroutineScope(ThreadPools.fastMainDispatcher).launch {
            // Read on the main dispatcher before the fetch, so the offset sent is the value held
            // at launch even if pageOffset changes while the request is waiting.
            val offset = pageOffset
            val result = GlobalScope.async(ThreadPools.apiDispatcher) {
                return@async ActiveUserRepository.fetchActiveUsersPage(topicId, userType, offset)
            }.await()
            // An error keeps the requested offset, so the retry asks for the same page; otherwise a
            // null offset restarts paging from 0.
            pageOffset = if (result.exception != null) offset else result.offset ?: 0
            if (result.exception != null) {
                val list = ArrayList<HeloerItem>()
                userListLiveData.value?.forEach {
                    if (it is UserAction2) {
                        list.add(it)
                    }
                }
                // With no user rows shown, the whole list becomes a single StatusError(1) row.
                if (list.isEmpty()) {
                    userListLiveData.value = listOf(StatusError(1))
                } else {
                    val listNew = ArrayList<HeloerItem>()
                    userListLiveData.value?.let {
                        listNew.addAll(it)
                        // Otherwise only the last row is replaced, by StatusLoading(1), and every
                        // earlier row is kept.
                        listNew.removeAt(it.size - 1)
                        listNew.add(StatusLoading(1))
                    }
                    userListLiveData.value = listNew
                }

            } else {
                applyResponse(result)
            }

            // The rank is published after both paths, errors included, whenever the result carries
            // one.
            result.myRank?.let { myRankLiveData.value = it }
        }
    }

    fun applyResponse(response: HeloerResult) {
        var oldItems = ArrayList<HeloerItem>()
        userListLiveData.value?.forEach {
            if (it is UserAction2) {
                oldItems.add(it)
            }
        }
        val oldSize = oldItems.size
        // Ranks continue from the rows already kept: with 20 shown and 10 new, the new rows get
        // ranks 21 to 30.
        response.userList?.forEachIndexed { index, indexedValue ->
            oldItems.add(UserAction2(index + oldSize + 1, indexedValue))
        }
        if (oldItems.isEmpty()) {
            userListLiveData.value = listOf(StatusError(0))
        } else {
            // Caps the list at 100 users: with 95 shown and 10 new, ranks 101 to 105 are dropped,
            // and clearing hasMore keeps the loading row that could request another page from
            // being added.
            if(oldItems.size >= 100) {
                oldItems = ArrayList(oldItems.subList(0, 100))
                response.hasMore = false
            }
            // The title always sits at index 0 and falls back to an empty string when updateTips
            // is null.
            oldItems.add(0, HeloerTitle(title = response.updateTips ?: ""))
            if (response.hasMore == true) {
                oldItems.add(StatusLoading(0))
            }
            userListLiveData.value = oldItems
        }
    }
}
