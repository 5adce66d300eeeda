/*
 * Fills a chat message row from a ChatItem's talk. It picks the bubble background from the
 * author's role and identity, and loads the avatar and level icon. It also sets the name, the
 * optional image and the emoji-parsed text, and hides empty parts. Each bind finds its child views
 * by id on the ChatMessageItemView held in the holder.
 */
package com.ss.android.dynamic.chatroom.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.image.loadImage
import com.ss.android.buzz.account.AccountUtils
import com.ss.android.dynamic.chatroom.R
import com.ss.android.dynamic.chatroom.cricket.ChatItem
import com.ss.android.dynamic.chatroom.view.ChatMessageItemView
import com.ss.android.publishservice.PublishService
import com.ss.android.uilib.avatar.AvatarView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.utils.dipToPx
import me.drakeet.multitype.ItemViewBinder

class ChatMessageAdapter : ItemViewBinder<ChatItem, ChatMessageViewHolder>() {
  override fun onBindViewHolder(holder: ChatMessageViewHolder, item: ChatItem) {
    val view = holder.view
    val talk = item.talk

    // `role?.equals(1) == true` is false when the author or role is null, so such messages get the
    // plain background.
    if (talk.author?.role?.equals(1) == true) {
      view.findViewById<LinearLayout>(R.id.rv_chat_content)!!.setBackgroundResource(R.drawable.chat_item_content_vip_bg)
    } else {
      view.findViewById<LinearLayout>(R.id.rv_chat_content)!!.setBackgroundResource(R.drawable.chat_item_content_bg)
    }

    // Messages of the signed-in user and of role 2 share the self background
    if (talk.author?.userId == AccountUtils.getUserId().toString()) {
      view.findViewById<LinearLayout>(R.id.rv_chat_content)!!.setBackgroundResource(R.drawable.chat_item_content_self_bg)
    } else if (talk.author?.role?.equals(2) == true) {
      view.findViewById<LinearLayout>(R.id.rv_chat_content)!!.setBackgroundResource(R.drawable.chat_item_content_self_bg)
    }

    // Both branches use the same placeholder drawable. When an avatar exists it is circle-cropped
    // and loaded over that placeholder.
    if (talk.author?.avatar == null) {
      view.findViewById<AvatarView>(R.id.avatar)!!.getAvatarIcon().setImageResource(app.buzz.share.lite.R.drawable.so)
    } else {
      view.findViewById<AvatarView>(R.id.avatar)!!.getAvatarIcon().placeholderRes(app.buzz.share.lite.R.drawable.so).circleCrop().loadImage(talk.author?.avatar)
    }
    view.findViewById<AvatarView>(R.id.avatar)!!.apply {
      loadLevelIcon(talk.author?.getAuthType(), null)
    }
    // The click listener gets the row view and the talk.
    view.findViewById<AvatarView>(R.id.avatar)!!.setOnClickListener(ChatMessageItemView.UserProfileClickListener(view, talk))
    // A null name is shown as an empty string rather than left stale.
    view.findViewById<SSTextView>(R.id.tv_user_name)!!.setText(talk.author?.userName ?: "")
    // When an image is present, it is passed to view.setImage instead of being handled here.
    if (talk.image == null) {
      view.findViewById<SSImageView>(R.id.iv_chat_image)!!.visibility = View.GONE
    }
    talk.image?.let {
      view.setImage(it)
    }
    // A null text becomes an empty string, and emoji are sized to 14dp converted to pixels for
    // this context.
    view.findViewById<SSTextView>(R.id.tv_chat_content)!!.setText(ServiceRegistry.getFirst(PublishService::class.java).parseEmoji(view.context, talk.text ?: "", 14.dipToPx(view.context).toInt(), true))

    // Visibility is decided from the parsed text, so a message with no text, such as an image-only
    // one, hides the text view.
    if (!TextUtils.isEmpty(view.findViewById<SSTextView>(R.id.tv_chat_content)!!.text)) {
      view.findViewById<SSTextView>(R.id.tv_chat_content)!!.visibility = View.VISIBLE
    } else {
      view.findViewById<SSTextView>(R.id.tv_chat_content)!!.visibility = View.GONE
    }
  }

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatMessageViewHolder {
    return ChatMessageViewHolder(ChatMessageItemView(inflater.context))
  }
}
