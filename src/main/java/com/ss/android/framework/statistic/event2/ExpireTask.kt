/*
 * Removes a key's pin from the registry; scheduleRelease posts it to run five seconds later.
 */
package com.ss.android.framework.statistic.event2

class ExpireTask(private val key: EventKeyRegistry.EventKey) : Runnable {
    override fun run() {
        EventKeyRegistry.removeById(key.keyId)
    }
}
