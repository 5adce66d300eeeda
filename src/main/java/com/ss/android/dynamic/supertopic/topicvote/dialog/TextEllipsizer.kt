/*
 * Fits a string on one line of a given TextView by measuring it with that view's paint and letting
 * TextUtils.ellipsize cut the end. The companion keeps one mutable VoteListItem list shared by
 * every instance.
 */
package com.ss.android.dynamic.supertopic.topicvote.dialog

import com.ss.android.utils.dipToPx

import android.text.TextUtils
import android.widget.TextView
import com.ss.android.dynamic.supertopic.topicvote.view.VoteListItem
import com.ss.android.uilib.blur.ScreenUtils

class TextEllipsizer {

    companion object {
        // 共享的榜单 item 列表
        val boardItems = mutableListOf<VoteListItem>()
    }

    /**
     * 对 textview 文本进行截断，可用宽度为屏幕宽度减去 184dp 和省略号的宽度
     */
    fun ellipsize(textView: TextView, displayContent: String): String {
        val paint = textView.paint
        val tail = "..."

        val dot = paint.measureText(tail)

        val screenWidth = ScreenUtils.getScreenWidth(textView.context)
        val width = screenWidth - 184.dipToPx(textView.context)
        // Text that already fits comes back whole; longer text is cut, with the platform ellipsis,
        // inside the reduced width.
        val ellipsize = TextUtils.ellipsize(
            displayContent,
            paint,
            width - dot,
            TextUtils.TruncateAt.END
        )
        return ellipsize.toString()
    }

}
