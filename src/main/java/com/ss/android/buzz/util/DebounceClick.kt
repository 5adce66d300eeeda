package com.ss.android.buzz.util

import android.view.View
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.delay

/**
 * Runs [action] for a click, then waits [delayMillis]; clicks arriving meanwhile are dropped.
 */
fun View.setOnDebounceClickListener(delayMillis: Long = 1000L, action: suspend (View) -> Unit) {
    val eventActor = GlobalScope.actor<View>(ThreadPools.fastMainContext) {
        for (view in channel) {
            action(view)
            // The actor receives nothing during this delay, so clicks are not queued behind it.
            delay(delayMillis)
        }
    }
    setOnClickListener {
        // The actor's default channel has no buffer, so trySend drops the click while the actor is
        // busy.
        eventActor.trySend(it)
    }
}
