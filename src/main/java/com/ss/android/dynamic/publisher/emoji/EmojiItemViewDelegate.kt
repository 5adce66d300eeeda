/*
 * Binds one emoji cell. It sizes the cell to a seventh of the screen width, shows the cached
 * drawable for the emoji's code or else a drawable resource, and attaches a click handler that
 * passes the item to listener.
 */
package com.ss.android.dynamic.publisher.emoji

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.buzz.share.lite.R
import com.ss.android.dynamic.publisher.emoji.cache.EmojiCache
import com.ss.android.dynamic.publisher.emoji.model.EmojiItem
import com.ss.android.uilib.blur.ScreenUtils
import me.drakeet.multitype.ItemViewBinder

class EmojiItemViewDelegate(
    val context: Context,
    var listener: EmojiSelectListener?
) : ItemViewBinder<EmojiItem, EmojiViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EmojiViewHolder {
        return EmojiViewHolder(inflater.inflate(R.layout.na, parent, false))
    }

    override fun onBindViewHolder(viewHolder: EmojiViewHolder, emojiItem: EmojiItem) {
        // Seven emojis per row
        val emojiWidth = ScreenUtils.getScreenWidth(context) / 7
        // The width uses integer division: a 1080 px screen gives 154 px cells, and the 2 px
        // remainder is unused.
        viewHolder.rootView.layoutParams.width = emojiWidth
        val drawable = EmojiCache.getDrawableByCode(emojiItem.code)
        // The fallback treats index as a drawable resource id and runs only when index is
        // positive. With no cached drawable and an index of 0 or less, the else branch sets a null
        // image.
        if (drawable == null && emojiItem.index > 0) {
            val drawable = ContextCompat.getDrawable(context, emojiItem.index)
            if (drawable != null) {
                drawable.setBounds(
                    0,
                    0,
                    drawable.intrinsicWidth / 2,
                    drawable.intrinsicHeight / 2
                )
                viewHolder.icon.setImageResource(emojiItem.index)
            } else {
                viewHolder.icon.setImageDrawable(null)
            }
        } else {
            viewHolder.icon.setImageDrawable(drawable)
        }
        // A new handler is built on every bind, so a recycled view reports the item it now shows.
        viewHolder.rootView.setOnClickListener(EmojiViewHolder.EmojiClickListener(listener, emojiItem))
    }
}
