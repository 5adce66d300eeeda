/*
 * Shows user search results in a fragment and starts a search as soon as its view exists, using
 * the "from" argument as the query. onViewCreated fills the event parameters, attaches the
 * presenter with them, seeds follow states from the "selected_users" argument and then searches.
 * The results come back through buildItems, which turns them into the row classes that setupViews
 * binds. An activity-scoped BuzzSearchViewModel is sent the suggestion type, and its queued user
 * events are sent and cleared while the fragment is user-visible. Recommended rows report a
 * first-draw timing through TopicStayListener.
 */
package com.ss.android.buzz.user.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzUser
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.search.BaseSearchFragment
import com.ss.android.buzz.search.SearchContract
import com.ss.android.buzz.search.adapter.TitleViewBinder
import com.ss.android.buzz.search.model.HistoryGroup
import com.ss.android.buzz.search.model.SearchState
import com.ss.android.buzz.search.model.UserSuggestion
import com.ss.android.buzz.search.viewmodel.BuzzSearchViewModel
import com.ss.android.buzz.user.UserSearchClient
import com.ss.android.buzz.user.search.adapter.SearchUserItem
import com.ss.android.buzz.user.search.adapter.UserPickAdapter
import com.ss.android.buzz.user.search.adapter.UserPickCallbackAdapter
import com.ss.android.buzz.user.search.presenter.UserSearchPresenter
import kotlinx.android.synthetic.main.kn.*

class SearchUserFragment: BaseSearchFragment(), BaseSearchContract.BaseSearchPresenter<UserSearchContract.UserSearchView> {
  // Filled in onAttach before super runs, and empty when the arguments or the long array are
  // missing, so it is ready when onViewCreated passes it to updateFollowStates.
  lateinit var selectedUsers: List<Long>

  override fun getPageId(): String {
    return "ugc_user"
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun showEmpty() {
    // Replaces the rows with a new empty list and redraws the whole list.
    adapter.setItems(mutableListOf<Any>())
    adapter.notifyDataSetChanged()
  }

  override fun getRecyclerView(): RecyclerView {
    return requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
  }

  override fun showLoading() {
    // The synthetic view may be null, in which case the call does nothing.
    refresh_layout?.isRefreshing = true
  }

  override fun hideLoading() {
    refresh_layout?.isRefreshing = false
  }

  override fun setupViews() {
    // Each row class maps to one binder; the binders share the presenter and the event parameters.
    adapter.register(SearchUserItem.UserItem::class.java,
        UserPickAdapter(presenter, getEventParams()))
    adapter.register(SearchUserItem.RecommendUserItem::class.java,
        UserPickCallbackAdapter(presenter, getEventParams()) {
          // For each recommended row view handed back, the listener is added to that view's
          // current observer, which the listener stores for its later removal.
          val viewTreeObserver = it.viewTreeObserver
          viewTreeObserver.addOnPreDrawListener(TopicStayListener(it, viewTreeObserver,this))
        })
    adapter.register(SearchState.TitleState::class.java, TitleViewBinder())
  }

  override fun onAttach(context: Context) {
    selectedUsers = arguments
      ?.getLongArray("selected_users")
      ?.toList()
      ?: listOf()
    super.onAttach(context)
  }

  /**
   * Turns search results into list items: grouped suggestions get a title row per group,
   * plain suggestions and users are mapped one to one.
   */
  override fun buildItems(data: List<Any>): List<Any> {
    // The first element picks the branch. Empty data takes the history branch and returns an empty
    // list.
    val firstItem = data.firstOrNull()
    when {
      firstItem == null || firstItem is HistoryGroup -> {
        val displayItems = mutableListOf<Any>()
        data.filterIsInstance<HistoryGroup>().forEach { historyGroup ->
          if (!historyGroup.data.isNullOrEmpty() && !historyGroup.name.isNullOrEmpty()) {
            val userList = mutableListOf<SearchUserItem.RecommendUserItem>()
            // Suggestions with null data are dropped. For example, three suggestions with one null
            // user give a title row plus two user rows, and each is built with the extra true
            // flag.
            historyGroup.data?.filterIsInstance<UserSuggestion>()?.forEach { userSuggestion ->
              userSuggestion.data?.let { buzzUser ->
                userList.add(
                    SearchUserItem.RecommendUserItem(userSuggestion,
                        presenter.isFollowing(buzzUser.id),
                        true))
              }
            }
            // The title is added only when a user is left, so a group whose users are all null
            // adds nothing.
            if (userList.isNotEmpty()) {
              displayItems.add(SearchState.TitleState(historyGroup.name ?: ""))
            }
            displayItems.addAll(userList)
          }
        }
        return displayItems
      }
      firstItem is UserSuggestion -> {
        // Only suggestions that carry a user are mapped, and each row's follow flag comes from the
        // presenter by user id.
        return data.filterIsInstance<UserSuggestion>()
            .filter { it.data != null }
            .map { userSuggestion ->
              SearchUserItem.RecommendUserItem(
                userSuggestion,
                presenter.isFollowing(userSuggestion.data?.id ?: 0L)
              )
            }
      }
      else -> return data.filterIsInstance<BuzzUser>().map { user ->
        SearchUserItem.UserItem(
          user,
          presenter.isFollowing(user.id)
        )
      }
    }
  }

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    hideKeyboardOnScroll(recyclerView)
    // Pull-to-refresh is turned off; the refresh layout serves only as the spinner driven by
    // showLoading and hideLoading.
    refresh_layout?.isEnabled = false
    title_bar_layout?.visibility = View.GONE
    shadow_top?.visibility = View.GONE
    getEventParams().putString("search_type", "user", false)
    getEventParams().putString("scene", arguments?.getString("scene") ?: "", false)
    getEventParams().putString("helo_sug_position", arguments?.getString("helo_sug_position") ?: "", false)
    // The order matters: the presenter receives the parameters first, then the follow states, and
    // only then the search.
    presenter.attachPresenter(this, getEventParams())
    presenter.updateFollowStates(selectedUsers)
    val query = arguments?.getString("from") ?: ""
    val type = "user"
    presenter.searchUsers(query, type, 0, 10, false)
    if (activity != null) {
      // Scoped to the activity, so other fragments of the same activity share this instance.
      searchViewModel = ViewModelProviders.of(activity!!).get(BuzzSearchViewModel::class.java)
    }
    searchViewModel?.suggestionData?.value = "user"
    searchViewModel?.userEvents?.observe(viewLifecycleOwner, Observer {
      if (it != null) {
        if (userVisibleHint) {
          // Events are sent only while the fragment is user-visible, so they stay queued
          // otherwise. Setting the empty list calls this observer again, but an empty list does
          // nothing.
          if (!it.isNullOrEmpty()) {
            for (event in it) {
              event.sendEvent(ctx)
            }
            searchViewModel?.userEvents?.value = arrayListOf()
          }
        }
      }
    })
  }

  private var searchViewModel: BuzzSearchViewModel? = null

  // Both setters replace this with a hard cast, which throws ClassCastException for any other
  // type.
  private var presenter: UserSearchContract.UserSearchView = UserSearchPresenter(UserSearchClient())

  override fun getPresenter(): UserSearchContract.UserSearchView = presenter

  override fun setPresenter(presenter: UserSearchContract.UserSearchView?) {
    this.presenter = presenter as UserSearchContract.UserSearchView
  }

  // The base class reaches the same presenter object through this pair of accessors.
  override fun getPresenterInternal(): SearchContract.SearchPresenter {
    return presenter
  }

  override fun setPresenterInternal(presenter: SearchContract.SearchPresenter) {
    this.presenter = presenter as UserSearchContract.UserSearchView
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return inflater.inflate(R.layout.kn, container, false)
  }

  /**
   * Reports the time from the last request until the item is first drawn, then unregisters itself.
   */
  class TopicStayListener: ViewTreeObserver.OnPreDrawListener {
    private val view: View
    private val viewTreeObserver: ViewTreeObserver
    private val fragment: SearchUserFragment

    constructor(
        view: View,
        viewTreeObserver: ViewTreeObserver,
        fragment: SearchUserFragment
    ) {
      this.view = view
      this.viewTreeObserver = viewTreeObserver
      this.fragment = fragment
    }

    override fun onPreDraw(): Boolean {
      // Reports only while lastRequestTime is positive and then sets it to zero, so later draws
      // send nothing. For example, a request at 1000 ms drawn at 1350 ms reports 350.
      if (fragment.lastRequestTime > 0L) {
        sendEvent(BuzzStatEvents.RdSearchSugShowEvent(
            fragment.getPageId(),
            System.currentTimeMillis() - fragment.lastRequestTime
        ))
        fragment.lastRequestTime = 0L
      }
      // A ViewTreeObserver that is no longer alive throws when you unregister from it, so a dead
      // one falls back to the view's current observer.
      if (viewTreeObserver.isAlive) {
        viewTreeObserver.removeOnPreDrawListener(this)
      } else {
        view.viewTreeObserver.removeOnPreDrawListener(this)
      }
      // Returning true lets this frame draw.
      return true
    }
  }

}
