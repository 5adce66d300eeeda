/*
 * Holds the ChatMessageItemView that ChatMessageAdapter binds each message into.
 */
package com.ss.android.dynamic.chatroom.adapter

import androidx.recyclerview.widget.RecyclerView
import com.ss.android.dynamic.chatroom.view.ChatMessageItemView

class ChatMessageViewHolder(val view: ChatMessageItemView) : RecyclerView.ViewHolder(view)
