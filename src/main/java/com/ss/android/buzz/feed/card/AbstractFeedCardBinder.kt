/*
 * Adapts the multitype adapter's untyped holders and items to the subclass's V and D types,
 * delegating to createHolder, bindData and bindPayloads. Holder creation and each bind are timed
 * and logged, but only once setAnalyseDependencies has supplied both the logger and the event
 * group. Binding also reports the item view to the first registered FeedItemVisibilityListener
 * and, under a FeedExtendAdapter, passes a position to the bind callback. Attach, detach and
 * recycle events are forwarded to the holder's own hooks.
 */
package com.ss.android.buzz.feed.card

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.i18n.business.service.feed.launch.FeedItemVisibilityListener
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonObject
import com.ss.android.buzz.analyse.AnalyseEvent
import com.ss.android.buzz.analyse.AnalyseReport
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.feed.analyse.FeedAnalyseLogger
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.feed.framework.FeedExtendAdapter
import com.ss.android.framework.statistic.ExceptionReporter

/**
 * The casts to V and D are checked only against their erased bounds, FeedViewHolder and FeedItem,
 * so a holder or item of the wrong subclass fails in subclass code rather than here.
 */
@Suppress("UNCHECKED_CAST")
abstract class AbstractFeedCardBinder<D : FeedItem, V : FeedViewHolder<D>> : me.drakeet.multitype.ItemViewBinder<Any, RecyclerView.ViewHolder>(),
    AnalyseReport {

  /**
   * Notified from bindItem, and only when the adapter is a FeedExtendAdapter; null means no
   * notification.
   */
  @JvmField
  var callback: FeedExtendAdapter.ItemBindListener? = null

  override fun getExtras(): JsonObject = JsonObject()

  /**
   * Final, so each subclass's key is its own runtime simple class name.
   */
  final override fun getEventKey(): String = this::class.java.simpleName

  override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    // Recycling goes through onBindHolder, so a subclass that overrides it must call super to keep
    // the base recycle and the holder's onRecycle.
    onBindHolder(holder as V)
  }

  final override fun onViewDetachedFromWindow(viewHolder: RecyclerView.ViewHolder) {
    super.onViewDetachedFromWindow(viewHolder)
    (viewHolder as V).onDetach()
  }

  final override fun onViewAttachedToWindow(viewHolder: RecyclerView.ViewHolder) {
    super.onViewAttachedToWindow(viewHolder)
    (viewHolder as V).onAttach()
  }

  open fun onBindHolder(viewHolder: V) {
    super.onViewRecycled(viewHolder)
    // ViewHolder 回收,同onViewRecycled(),只不过这个为了统一
    viewHolder.onRecycle()
  }

  // Its own JVM name: a Kotlin subclass would otherwise clash with the field's setter name.
  @JvmName("setBindCallback")
  fun setCallback(itemBindListener: FeedExtendAdapter.ItemBindListener) {
    callback = itemBindListener
  }

  final override fun onCreateViewHolder(inflater: LayoutInflater, container: ViewGroup): RecyclerView.ViewHolder {
    return createViewHolder(inflater, container)
  }

  abstract fun createHolder(inflater: LayoutInflater, container: ViewGroup): V

  final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, data: Any) {
    bindItem(holder as V, data as D)
  }

  abstract fun bindData(holder: V, data: D)

  /**
   * Timings are logged only when both analyse fields are non-null.
   */
  var feedAnalyseManager: FeedAnalyseLogger? = null

  var feedAnalyseGroup: AnalyseEvent? = null

  fun setAnalyseDependencies(feedAnalyseManager: FeedAnalyseLogger, analyseEvent: AnalyseEvent) {
    this.feedAnalyseGroup = analyseEvent
    this.feedAnalyseManager = feedAnalyseManager
  }

  /**
   * 创建ViewHolder，并记录耗时
   */
  fun createViewHolder(
      inflater: LayoutInflater,
      parent: ViewGroup
  ): V {
    val start = System.currentTimeMillis()
    val holder: V = createHolder(inflater, parent)
    // A view that already has a parent cannot be added by RecyclerView; here this is only
    // reported, and the holder is still returned.
    if (holder.itemView.parent != null) {
      ExceptionReporter.reportException(Exception("ViewHolder itemView already has parent , ViewHolder=" + holder::class.java.name))
    }
    val diff = System.currentTimeMillis() - start
    if (feedAnalyseGroup != null && feedAnalyseManager != null) {
      feedAnalyseManager?.logEvent(feedAnalyseGroup!!, this, "onCreateViewHolder", diff)
    }
    return holder
  }

  /**
   * 绑定数据，通知绑定回调，并记录耗时
   */
  fun bindItem(holder: V, data: D) {
    val start = System.currentTimeMillis()
    val imgUserVisibilityService: FeedItemVisibilityListener =
        ServiceRegistry.getFirst(FeedItemVisibilityListener::class.java)
    imgUserVisibilityService.onItemVisible(holder.itemView)
    val adapter = adapter
    if (adapter is FeedExtendAdapter) {
      callback?.let {
        // A non-negative defaultIndex takes precedence over the holder's layoutPosition: with
        // defaultIndex 3 and a holder at position 7, the listener receives 3.
        val visitPosition: Int = if (adapter.defaultIndex >= 0) {
          adapter.defaultIndex
        } else {
          holder.layoutPosition
        }
        it.onBindItem(holder, visitPosition)
      }
      // This runs even when callback is null, so in that example the next bind sees defaultIndex
      // 7.
      adapter.defaultIndex = holder.layoutPosition
    }
    bindData(holder, data)
    val diff = System.currentTimeMillis() - start
    if (feedAnalyseManager != null && feedAnalyseGroup != null) {
      feedAnalyseManager?.logEvent(feedAnalyseGroup!!, this, "onBindViewHolder", diff)
    }
  }

  open fun bindPayloads(holder: V, data: D, payloads: MutableList<Any>) {
  }

  final override fun onBindViewHolder(
      holder: RecyclerView.ViewHolder,
      data: Any,
      payloads: MutableList<Any>
  ) {
    payloads.apply {
      // An empty payload list means a full rebind, which bindItem logs under onBindViewHolder
      // rather than the payload key.
      if (isEmpty()) {
        bindItem(holder as V, data as D)
        return
      }
      val start = System.currentTimeMillis()
      bindPayloads(holder as V, data as D, this)
      val diff = System.currentTimeMillis() - start
      if (feedAnalyseGroup != null && feedAnalyseManager != null) {
        // Inside apply, this is the payload list, so the binder is passed through its labeled
        // this.
        feedAnalyseManager?.logEvent(feedAnalyseGroup!!, this@AbstractFeedCardBinder, "onBindViewHolder_Payload", diff)
      }
    }
  }

}
