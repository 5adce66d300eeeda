/*
 * Holds a ChatMessageLoadStatusItemView for the load-status rows built by ChatLoadMoreAdapter.
 */
package com.ss.android.dynamic.chatroom.adapter

import androidx.recyclerview.widget.RecyclerView
import com.ss.android.dynamic.chatroom.view.ChatMessageLoadStatusItemView

class ChatLoadStatusViewHolder(val view: ChatMessageLoadStatusItemView) : RecyclerView.ViewHolder(view)
