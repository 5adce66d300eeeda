/*
 * Builds the load-status row for a chat list: it inflates its layout into itself, then makes
 * itself full width and content height, with its children stacked vertically and centered.
 * getCachedView keeps an id-to-view map so repeated lookups skip findViewById; a null result is
 * not remembered and is searched again.
 */
package com.ss.android.dynamic.chatroom.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.ss.android.dynamic.chatroom.R

class ChatMessageLoadStatusItemView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var viewCache: HashMap<Int, View?>? = null

    init {
        inflate(context, R.layout.cricket_match_load_more_view, this)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
        gravity = Gravity.CENTER
        orientation = VERTICAL
    }

    fun getCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap<Int, View?>()
        var cachedView = viewCache!![id]
        if (cachedView == null) {
            cachedView = findViewById(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }
}
