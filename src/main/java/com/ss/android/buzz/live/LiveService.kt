/*
 * Implements LiveService2 with fixed answers: no category counts as live, status is 0, built URLs
 * are empty, opening a room does nothing and opening a scheme reports false.
 */
package com.ss.android.buzz.live

import android.content.Context
import android.os.Bundle
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

public class LiveService : LiveService2 {
    public override fun isLiveUrl(category: String): Boolean = false

    /**
     * Runs in GlobalScope on the common pool, so it is tied to no caller's lifetime; awaiting it
     * yields false whatever force is.
     */
    public override fun requestLiveStatus(force: Boolean): Deferred<Boolean> = GlobalScope.async(ThreadPools.commonDispatcher) {
        false
    }

    public override fun getLiveStatus(): Int = 0

    public override fun buildLiveUrl(category: String): String = ""

    public override fun openRoom(context: Context, roomId: Long, enterFromMerge: String, enterMethod: String, params: EventParams?, listener: LiveListener?, openUrl: String?): Unit {

    }

    public override fun openScheme(context: Context, openUrl: String, bundle: Bundle?, newTask: Boolean?, extra: EventParams?): Boolean = false
}
