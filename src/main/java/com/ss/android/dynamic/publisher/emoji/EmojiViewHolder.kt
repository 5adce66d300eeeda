/*
 * Holds an emoji cell's root view and its icon, found once per holder, plus the click handler that
 * reports the tapped emoji.
 */
package com.ss.android.dynamic.publisher.emoji

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.dynamic.publisher.emoji.model.EmojiItem
import com.ss.android.uilib.base.SSImageView

class EmojiViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

    val icon: SSImageView =
        rootView.findViewById(R.id.emoji_icon)!!

    class EmojiClickListener(
        private val listener: EmojiSelectListener?,
        private val emojiItem: EmojiItem
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // With a null listener, a tap does nothing.
            listener?.onEmojiSelected(emojiItem)
        }
    }
}
