package com.ss.android.uilib.tablayout.utils

import android.view.View
import com.ss.android.uilib.tablayout.widget.MsgView

object BadgeUtils {
    /**
     * Shows the count on the badge ("99+" above 99), or hides the badge when show is false or the
     * count is not positive.
     */
    @JvmStatic
    fun showMsg(msgView: MsgView?, count: Int, show: Boolean) {
        if (msgView == null) return
        if (!show || count <= 0) {
            msgView.visibility = View.GONE
            return
        }
        msgView.text = if (count > 99) "99+" else count.toString()
        msgView.visibility = View.VISIBLE
    }
}
