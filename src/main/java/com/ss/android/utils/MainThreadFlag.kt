package com.ss.android.utils

import android.os.Looper
import androidx.lifecycle.MutableLiveData

object MainThreadFlag {
    val liveData = MutableLiveData<Boolean>()

    private fun setFlagDirect(flag: Boolean) {
        liveData.postValue(flag)
    }

    fun setFlag(flag: Boolean) {
        // Callable from any thread. Main-looper callers set the value, other threads post it.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            liveData.setValue(flag)
        } else {
            setFlagDirect(flag)
        }
    }
}
