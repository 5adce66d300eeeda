/*
 * A click listener that passes 1000L to ThrottledClickListener and runs the callback from
 * onThrottledClick.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import android.view.View
import com.ss.android.uilib.ThrottledClickListener

internal class RetryClickListener(private val callback: () -> Unit) : ThrottledClickListener(1000L) {

    override fun onThrottledClick(v: View) {
        callback.invoke()
    }
}
