/*
 * Drives a user picker search: blank input shows paged history groups, typed input shows user
 * suggestions, and a choice is returned to the calling activity, which then finishes. Both fetch
 * paths run in coroutines on the main dispatcher and publish to the inherited results holder. The
 * third SearchState flag is false for history and true for suggestions. attachPresenter must run
 * first, since it binds the view, the event params and the activity-scoped BuzzSearchViewModel
 * that the suggestion path reads and writes. Paging fields (hasMore, nextOffset, sugSearchFrom,
 * searchTab) persist between calls so load-more requests can resume.
 */
package com.ss.android.buzz.user.search.presenter

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.ss.android.article.ugc.trace.TraceIdManager
import com.ss.android.buzz.BuzzUser
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.search.SearchContract
import com.ss.android.buzz.search.entity.SearchParams
import com.ss.android.buzz.search.model.UserSuggestion
import com.ss.android.buzz.search.model.HistoryGroup
import com.ss.android.buzz.search.viewmodel.BuzzSearchViewModel
import com.ss.android.buzz.user.UserSearchClient
import com.ss.android.buzz.user.search.UserSearchContract
import com.ss.android.buzz.user.search.BaseSearchContract.BaseSearchPresenter
import com.ss.android.buzz.user.search.BaseSearchContract.BaseSearchView
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserSearchPresenter(userDataSource: UserSearchClient) : SearchPresenter(userDataSource),
  UserSearchContract.UserSearchView {
  /**
   * Holds the searchTime read at the start of the last accepted suggestion request; 0 means none
   * yet, which suppresses the correctness event.
   */
  var lastSugSearchId: Long = 0L
  var searchViewModel: BuzzSearchViewModel? = null
  var hasMore: Boolean = false
  var nextOffset = 0
  var sugSearchFrom: String? = null
  var searchTab = "user"
  var sugs: MutableList<UserSuggestion> = mutableListOf()
  var history: MutableList<HistoryGroup> = mutableListOf()

  override fun searchUsers(sugSearchFrom: String, searchTab: String, offset: Int, count: Int, isLoadMore: Boolean) {
    this.sugSearchFrom = sugSearchFrom
    this.searchTab = searchTab

    // Load-more keeps the current list on screen, so only a fresh search shows the loading state.
    if (!isLoadMore) {
      view.showLoading()
    }

    GlobalScope.launch(
      context = view.ctx.coroutineContextOf() + ThreadPools.fastMainDispatcher
    ) {
      // 接口请求
      val result = userDataSource.searchUsers(sugSearchFrom, searchTab, offset, 10).await()

      // On error the stored history and paging fields stay as they were; hideLoading still runs
      // below.
      if (result.error != null) {
        view.onError(result.error, true)
      } else {

        result.history?.let { newHistory ->
          if (isLoadMore) {
            // Only the last returned group is merged, into the last existing group; earlier groups
            // of the page are not added, and nothing is merged when history is empty.
            newHistory.lastOrNull()?.data?.let { historyItems ->
              history.lastOrNull()?.apply { data = data.orEmpty() + historyItems }
            }
          } else {
            // 展示历史记录
            history.clear()
            for (historyGroup in newHistory) { // 展示新历史内容
              // Groups with null or empty data are dropped, so a page of empty groups leaves
              // history empty.
              if (!historyGroup.data.isNullOrEmpty()) {
                history.add(historyGroup)
              }
            }
          }
        }

        // Missing fields fall back to no more pages and offset 0.
        hasMore = result.hasMore ?: false
        nextOffset = result.offset ?: 0
        results.value = SearchContract.SearchState(history, hasMore, false)
      }
      view.hideLoading()
    }
  }

  override fun getSearchFrom(): String {
    return "ugc_search"
  }

  override fun updateFollowStates(users: List<Long>) {
  }

  override fun isFollowing(userId: Long): Boolean {
    return false
  }

  override fun showLoading() {
    // Fetches the next page from nextOffset as a load-more, reusing the last source and tab.
    searchUsers(sugSearchFrom ?: "", searchTab, nextOffset, 10, true)
  }

  override fun hideKeyboard() {
    // Restarts at offset 0 as a fresh search, which replaces the stored history.
    searchUsers(sugSearchFrom ?: "", searchTab, 0, 10, false)
  }

  override fun showSearchItem(request: SearchParams) {
    val searchKey = request.keyword
    val isAssociate = request.isSuggestion
    val searchEnterType = request.searchEnterType
    val enableRecommend = request.enableRecommend
    val searchTime = request.searchTime

    // The keyword is stored before the early return so later responses and events compare against
    // the latest input.
    keyword = searchKey
    loadMoreJob?.cancel()
    // Blank input republishes the stored history state instead of querying.
    if (searchKey.isNullOrBlank()) {
      results.value = SearchContract.SearchState(history, hasMore, false)
      return
    }

    GlobalScope.launch(view.ctx.getActivity().coroutineContextOf() + ThreadPools.fastMainDispatcher) {
      val searchId = searchViewModel?.searchTime ?: 0L
      val sugSearchIds = mutableListOf<Long>()
      // Example: lastSugSearchId 5 and searchId 5 report 1, while 5 and 7 report 0; if either is
      // 0, no event is sent.
      if (lastSugSearchId != 0L && searchId != 0L) {
        sendEvent(BuzzStatEvents.RdSugSearchIdIsCorrectEvent("ugc_user", if (lastSugSearchId == searchId) 1 else 0))
      }

      userDataSource.getSugUsers(
        word = searchKey, sugSearchId = searchId.toString(), sugSearchFrom = "post", searchTab = searchTab
      ).await()?.let { model ->
        sugs = model.sugs?.filter {
          it is UserSuggestion && (it.data != null)
        }?.also { items ->
          items.forEach {
            sugSearchIds.add(it.id ?: 0L)
          }
        }?.filterIsInstance<UserSuggestion>()?.toMutableList() ?: mutableListOf()

        // A reply is shown only if the keyword is unchanged since the request, e.g. a reply for
        // "ab" arriving after the input became "abc" is not published, though sugs was already
        // overwritten above.
        if (searchKey == keyword) {
          // searchTime now carries the id returned by this response, while lastSugSearchId keeps
          // the value read before the request, for the next comparison.
          searchViewModel?.searchTime = model.sugSearchId ?: 0L
          lastSugSearchId = searchId
          mEventParamHelper.putString("impr_id", model.imprId, false)
          mEventParamHelper.putString("sug_search_id", model.sugSearchId.toString(), false)
          results.value = SearchContract.SearchState(sugs, false, true)
        }
      }
    }
  }

  override fun attachPresenter(
    view: BaseSearchPresenter<out BaseSearchView>,
    eventParamHelper: EventParams
  ) {
    // super runs first so the view and params are bound before the search tab is added.
    super.attachPresenter(view, eventParamHelper)
    eventParamHelper.putString("search_tab", "ugc_user", false)

    (view.ctx.getActivity() as? FragmentActivity)?.let {
      // Without a FragmentActivity the view model stays null, so searchId reads 0 and returned
      // suggestion ids are never stored.
      searchViewModel = ViewModelProviders.of(it).get(BuzzSearchViewModel::class.java)
    }
  }

  override fun onUserSelected(user: BuzzUser, eventParamHelper: EventParams?) {
    EventReporter.report(
      BuzzStatEvents.UgcSearchClickEvent(
        user.id, null,
        "users", searchId,
        TraceIdManager.currentTraceId() ?: ""
      )
    )
    // The chosen user is returned as a one-element Parcelable array under selected_users, then the
    // activity finishes.
    val intent = Intent().apply {
      putExtra("selected_users", arrayOf<Parcelable>(user))
    }

    view.ctx.getActivity()?.setResult(Activity.RESULT_OK, intent)
    view.ctx.getActivity()?.finish()
  }



  override fun showResult(user: UserSuggestion, eventParamHelper: EventParams) {
    // A missing user id or page count is reported as 0.
    eventParamHelper.putLong("word_id", user.data?.id ?: 0L)
    eventParamHelper.putString("raw_query", keyword, false)
    eventParamHelper.putInt("associate_cnt", searchViewModel?.pageData?.value ?: 0)
    EventReporter.report(BuzzStatEvents.SugShowEvent(eventParamHelper))
  }

  override fun updateResult(user: UserSuggestion, eventParamHelper: EventParams?) {
    // The click event needs a non-blank keyword and non-null params, but the result is returned
    // either way.
    if (!keyword.isNullOrBlank() && eventParamHelper != null) {
      eventParamHelper.putLong("word_id", user.data?.id ?: 0L)
      eventParamHelper.putString("raw_query", keyword, false)
      eventParamHelper.putInt("associate_cnt", searchViewModel?.pageData?.value ?: 0)
      EventReporter.report(BuzzStatEvents.SugClickEvent(eventParamHelper))
    }

    val intent = Intent().apply {
      // The array holds null when the suggestion has no user data.
      putExtra("selected_users", arrayOf<Parcelable?>(user.data))
    }

    view.ctx.getActivity()?.setResult(Activity.RESULT_OK, intent)
    view.ctx.getActivity()?.finish()
  }
}
