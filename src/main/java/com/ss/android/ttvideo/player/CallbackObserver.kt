/*
 * Adapts a plain Kotlin callback into a lifecycle Observer, handing each value through unchanged.
 */
package com.ss.android.ttvideo.player

import androidx.lifecycle.Observer

class CallbackObserver<T : Any>(private val callback: (T?) -> Unit) : Observer<T> {
    override fun onChanged(t: T?) {
        callback.invoke(t)
    }

}
