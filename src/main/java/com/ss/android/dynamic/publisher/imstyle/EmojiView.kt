/*
 * Frame view that inflates its layout and exposes its emoji and keyboard buttons, plus an
 * EmojiFragment created with each view but not attached here.
 */
package com.ss.android.dynamic.publisher.imstyle

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.buzz.share.lite.R
import com.ss.android.dynamic.publisher.emoji.EmojiFragment

class EmojiView @JvmOverloads constructor (
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    val emojiIcon: View
    val imeIcon: View

    val emojiFragment = EmojiFragment()

    init {
        LayoutInflater.from(context).inflate(R.layout.op, this)
        // The !! throws during construction if the inflated layout lacks either id.
        emojiIcon = findViewById(R.id.emoji_btn)!!
        imeIcon = findViewById(R.id.ime_btn)!!
    }
}
