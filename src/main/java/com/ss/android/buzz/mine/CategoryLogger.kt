package com.ss.android.buzz.mine

import com.bytedance.common.utility.Logger

/** Logs the page a screen of the mine tab opens, with the position it was opened from. */
object CategoryLogger {
    @JvmStatic
    fun log(position: String, page: String, sticky: Boolean) {
        Logger.d("CategoryLogger", "$page opened from $position, sticky $sticky")
    }
}
