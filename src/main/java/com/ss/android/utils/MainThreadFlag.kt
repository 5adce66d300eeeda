package com.ss.android.utils

import android.os.Looper
import androidx.lifecycle.p

object MainThreadFlag {
    val liveData = p<Boolean>()

    private fun setFlagDirect(flag: Boolean) {
        liveData.a(flag)
    }

    fun setFlag(flag: Boolean) {
        // Callable from any thread. Main-looper callers use b, other threads use a.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            liveData.b(flag)
        } else {
            setFlagDirect(flag)
        }
    }
}
