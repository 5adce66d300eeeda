/*
 * Binds load-status rows of a chat list. It shows a progress spinner and requests more messages
 * when the row is in the refreshing state, or shows a "no more history" label when nothing is
 * left. The caller supplies the fetch as the loadMore callback.
 */
package com.ss.android.dynamic.chatroom.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.dynamic.chatroom.R
import com.ss.android.dynamic.chatroom.cricket.ChatHeaderItem
import com.ss.android.dynamic.chatroom.view.ChatMessageLoadStatusItemView
import com.ss.android.uilib.base.CircularProgressView
import me.drakeet.multitype.ItemViewBinder

class ChatLoadMoreAdapter(val loadMore: () -> Unit) : ItemViewBinder<ChatHeaderItem, ChatLoadStatusViewHolder>() {

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatLoadStatusViewHolder {
    return ChatLoadStatusViewHolder(
      ChatMessageLoadStatusItemView(inflater.context)
    )
  }

  /**
   * Any type value other than the two constants leaves both views as they were, so a recycled row
   * keeps its previous visibility.
   */
  override fun onBindViewHolder(holder: ChatLoadStatusViewHolder, type: ChatHeaderItem) {
    val view = holder.view
    when (type.type) {
      LOAD_STATUS_ON_REFRESHING -> {
        view.findViewById<CircularProgressView>(R.id.loading_progress_view)!!.visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.no_more_history)!!.visibility = View.GONE
        // This runs on every bind, not once, so each time a refreshing row is bound or rebound,
        // another loadMore request is fired.
        loadMore.invoke()
      }
      LOAD_STATUS_NOT_ANY -> {
        view.findViewById<CircularProgressView>(R.id.loading_progress_view)!!.visibility = View.GONE
        view.findViewById<TextView>(R.id.no_more_history)!!.visibility = View.VISIBLE
      }
    }
  }

  companion object {
    /**
     * These values are matched against ChatHeaderItem.type when a row is bound.
     */
    const val LOAD_STATUS_ON_REFRESHING = 1
    const val LOAD_STATUS_NOT_ANY = 2
  }
}
