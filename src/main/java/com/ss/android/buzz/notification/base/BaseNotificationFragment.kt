/*
 * Base fragment for notification lists that wires a presenter, a multi-type RecyclerView adapter
 * and pull-to-refresh, and turns item clicks and impressions into events and profile navigation.
 * Subclasses supply the remote repository, the local data loader, the extra request arguments, the
 * follow presenter and URL opening. createPresenter wraps the remote and the loader in a
 * DefaultNotificationRemote, whose pages reach showList as a flat event list. initViews builds
 * recyclerAdapter, which initRecycler then attaches, so initRecycler relies on initViews having
 * run first. A lazily built view cache serves findCachedView and is emptied whenever the view is
 * destroyed.
 */
package com.ss.android.buzz.notification.base

import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.feed.component.follow.FollowView
import com.ss.android.buzz.feed.component.follow.FollowContract
import com.ss.android.buzz.notification.NotificationListAdapter
import com.ss.android.buzz.notification.base.presenter.DefaultNotificationPresenter
import com.ss.android.buzz.notification.base.repository.DefaultNotificationRemote
import com.ss.android.buzz.notification.base.ui.binder.AudioBubbleBinder
import com.ss.android.buzz.notification.base.ui.binder.EntranceBinder
import com.ss.android.buzz.notification.base.ui.binder.FollowRequestBinder
import com.ss.android.buzz.notification.base.ui.binder.NotificationItemBinder
import com.ss.android.buzz.notification.base.ui.binder.NotificationLoadingBinder
import com.ss.android.buzz.notification.base.ui.binder.NotificationTextBinder
import com.ss.android.buzz.notification.base.ui.binder.StatusItemBinder
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.notification.SafeMultiTypeAdapter
import com.ss.android.notification.data.NotificationDataLoader
import com.ss.android.notification.listener.NotificationEventListener
import com.ss.android.notification.listener.NotificationRetryListener
import com.ss.android.notification.model.BaseNotificationEvent
import com.ss.android.notification.model.FollowRequestItem
import com.ss.android.notification.model.FooterStatusEvent
import com.ss.android.notification.model.NotificationBeanLoadEvent
import com.ss.android.notification.model.NotificationBeanRemoveEvent
import com.ss.android.notification.model.NotificationBeanShowEvent
import com.ss.android.notification.model.NotificationBeanUpdateEvent
import com.ss.android.notification.model.NotificationErrorEvent
import com.ss.android.notification.presenter.BaseNotificationPresenter
import com.ss.android.notification.repository.NotificationRepositoryBase
import com.ss.android.notification.ui.NotificationFragment
import com.ss.android.notification.util.NetworkState
import com.ss.android.notification.util.NotificationFooterLoadType
import com.ss.android.uilib.feed.SwipeRefreshLayoutCustom
import com.ss.android.utils.ui.GenericDiffCallback
import me.drakeet.multitype.MultiTypeAdapter
import org.json.JSONException
import org.json.JSONObject

abstract class BaseNotificationFragment : NotificationFragment<BaseNotificationEvent>(),
    NotificationRetryListener, NotificationEventListener {
  var swipeRefreshLayout: SwipeRefreshLayoutCustom? = null
  var recyclerView: RecyclerView? = null

  final override fun getAdapter(): GenericDiffCallback<BaseNotificationEvent>? {
    return NotificationListAdapter()
  }

  open fun initExtra() {
  }

  abstract fun getMoreArgs(): HashMap<String, Any>

  override fun loadMore() {
    // Asks the presenter for request type 3, the same call onFooterStateChanged makes.
    presenter.requestPage(3)
  }

  override fun createPresenter(): BaseNotificationPresenter<BaseNotificationEvent> {
    // getMoreArgs goes in as a function reference, not a map, so the presenter gets a way to build
    // the arguments rather than one fixed copy.
    return DefaultNotificationPresenter(
        DefaultNotificationRemote(
            getRemote(),
            getDataLoader()), this::getMoreArgs);
  }

  override fun initRecycler() {
    recyclerView = view?.findViewById(R.id.recycler_view)
    recyclerView?.apply {
      itemAnimator = null
      layoutManager = LinearLayoutManager(context)
      adapter = recyclerAdapter
    }
  }

  override fun bindListeners() {
    swipeRefreshLayout = view?.findViewById(R.id.swipe_refresh_layout)
    swipeRefreshLayout?.apply {
      setColorSchemeColors(resources.getColor(R.color.rw))
      // Sets how far the user must pull before a refresh fires.
      setDistanceToTriggerSync(300)
      setProgressBackgroundColorSchemeColor(resources.getColor(R.color.eq));
      setSize(1)
      isEnabled = true
    }

    swipeRefreshLayout?.setOnRefreshListener {
      // A pull-to-refresh asks for request type 2, unlike the type 3 used by loadMore.
      presenter.requestPage(2)
    }
  }

  final override fun initViews() {
    // Maps each event class to the binder that draws it, so the class of each item in the list
    // picks its row layout.
    recyclerAdapter = SafeMultiTypeAdapter().apply {
      register(FollowRequestItem::class.java, FollowRequestBinder(this@BaseNotificationFragment))
      register(
          NotificationBeanUpdateEvent::class.java,
          NotificationTextBinder(this@BaseNotificationFragment, this@BaseNotificationFragment)
      )
      register(
          NotificationBeanLoadEvent::class.java,
          NotificationItemBinder(this@BaseNotificationFragment, ::createFollowPresenter)
      )
      register(
          NotificationBeanShowEvent::class.java,
          AudioBubbleBinder(this@BaseNotificationFragment, this@BaseNotificationFragment)
      )
      register(
          FooterStatusEvent::class.java, NotificationLoadingBinder(this@BaseNotificationFragment)
      )
      register(
          NotificationBeanRemoveEvent::class.java,
          EntranceBinder(this@BaseNotificationFragment) {}
      )
      register(NotificationErrorEvent::class.java, StatusItemBinder())
    }

    // Runs last, after the built-in binders are registered, so subclasses can add to or replace
    // them.
    initExtra()
  }

  override fun onSelectedId(linkId: Long?) {
  }

  abstract fun createFollowPresenter(view: FollowView): FollowContract.FollowPresenter

  abstract fun getDataLoader(): NotificationDataLoader?

  abstract fun openUrl(url: String, extra: Bundle?, eventParams: EventParams?)

  abstract fun getRemote(): NotificationRepositoryBase

  final override fun sendShowEvent(logpb: String) {
    val showEvent = NotifyItemShowEvent()
    showEvent.combineJsonObjectV3(logpb)
    EventReporter.report(showEvent)
  }

  class NotifyItemShowEvent : V3Event() {
    override fun getTagName(): String {
      return "notify_item_show"
    }
  }

  class NotifyItemClickEvent : V3Event() {
    override fun getTagName(): String {
      return "notify_item_click"
    }
  }

  final override fun onFooterStateChanged(state: NetworkState) {
    val footerStatus = presenter.footerLiveData.value
    if (state == NetworkState.running) {
      // Fires only when the footer is not already loading, and a null status counts as not
      // loading. This stops a second request while one is still in flight.
      if (footerStatus != NotificationFooterLoadType.STATUS_LOADING || footerStatus == null) {
        presenter.requestPage(3)
      }
    }
  }

  final override fun showList(items: List<BaseNotificationEvent>) {
    (recyclerAdapter as? MultiTypeAdapter)?.let {
      // The adapter's items are replaced before the diff is dispatched, so the adapter already
      // holds the new list when the update callbacks arrive.
      it.setItems(items)

      diffCallback.setData(items)
          .calculateDiff()
          .dispatchUpdatesTo(it)
    }
  }

  final override fun reportItemClick(linkId: Long, groupId: Int, logPb: String) {
    val clickEvent = NotifyItemClickEvent()
    clickEvent.combineJsonObjectV3(logPb)
    EventReporter.report(clickEvent)
  }

  final override fun openProfile(
    name: String?, avatar: String?, url: String, userId: Long
  ) {
    val extra = Bundle()
    try {
      val obj = JSONObject()
      // The detail_source extra is a JSON string holding one key.
      obj.put("Source", "Message")
      extra.putString("detail_source", obj.toString())
    } catch (e: JSONException) {
      // ignore
    }
    val eventParams = EventParams(eventParams, this.javaClass.name)
    eventParams.putString("enter_from", "click_message", false)
    eventParams.putString("enter_profile_position", "notification_page", false)
    name?.apply {
      // Html.fromHtml strips markup, so a name like "<b>Ann</b>" is logged as "Ann".
      eventParams.putString("media_name", Html.fromHtml(this).toString(), false)
    }
    val parser = Uri.parse(url)
    try {
      // The log_pb query value can override the default position. For example,
      // {"click_by":"x","position":"y"} sets enter_profile_click_by to x and
      // enter_profile_position to y. If click_by is missing, getString throws before anything is
      // written, and the defaults stay.
      parser.getQueryParameter("log_pb")?.let {
        val jsonObject = JSONObject(it)
        val profileClickBy: String = jsonObject.getString("click_by")
        eventParams.putString("enter_profile_click_by", profileClickBy, false)
        val profilePosition: String = jsonObject.getString("position")
        eventParams.putString("enter_profile_position", profilePosition, false)
      }
    } catch (e: Exception) {
      // ignore
    }
    extra.putString("user_name", name)
    extra.putString("avatar_url", avatar)
    openUrl(url, extra, eventParams)
  }

  var viewCache: HashMap<Int, View?>? = null
  /**
   * Looks up a view by id, searches the live view only on a miss, and stores what it finds.
   */
  override fun findCachedView(layoutId: Int): View? {
    if (viewCache == null) {
      viewCache = HashMap()
    }
    top@ run {
      var cachedView = viewCache!![layoutId]
      validator@ run {
        if (cachedView == null) {
          val validView = view
          // With no view attached, this returns null and caches nothing.
          if (validView == null) {
            return null
          }

          cachedView = validView.findViewById(layoutId)
          // A null result from findViewById is also stored. Because a null entry reads as a miss,
          // that id is searched again on the next call.
          viewCache!![layoutId] = cachedView
        }
        return cachedView
      }
    }
  }

  override fun clearViewCache() {
    if (viewCache != null) {
      viewCache!!.clear()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Cached views belong to the destroyed hierarchy. Clearing them stops findCachedView from
    // returning stale views once the view is created again.
    clearViewCache()
  }
}
