/*
 * Container view for the emoji board: white, filling its parent, with its children inflated from a
 * layout resource. Other code sets fragmentManager and currentFragment, and the click listener is
 * forwarded to currentFragment only when it is an EmojiFragment.
 */
package com.ss.android.dynamic.publisher.emoji.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.buzz.share.lite.R
import com.ss.android.dynamic.publisher.emoji.EmojiFragment
import com.ss.android.dynamic.publisher.emoji.EmojiSelectListener

class EmojiBoard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    var fragmentManager: FragmentManager? = null
    var currentFragment: Fragment? = null

    init {
        setBackgroundColor(Color.WHITE)
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        inflate(context, R.layout.n9, this)
    }

    /**
     * Does nothing while currentFragment is null or of another type, and the listener is not kept
     * for a fragment assigned later.
     */
    fun setOnEmojiItemClickListener(listener: EmojiSelectListener) {
        (currentFragment as? EmojiFragment)?.listener = listener
    }
}
