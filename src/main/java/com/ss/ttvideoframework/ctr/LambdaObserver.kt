/*
 * Wraps a plain function as a LiveData Observer and forwards every changed value to it.
 */
package com.ss.ttvideoframework.ctr

import androidx.lifecycle.Observer

class LambdaObserver(val callback: (Any?) -> Unit) : Observer<Any> {
    override fun onChanged(value: Any) {
        callback.invoke(value)
    }
}
