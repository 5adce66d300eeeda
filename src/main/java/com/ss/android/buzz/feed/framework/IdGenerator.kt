/*
 * Holds one process-wide atomic counter, starting at 1, in the companion.
 */
package com.ss.android.buzz.feed.framework

import java.util.concurrent.atomic.AtomicInteger

class IdGenerator {
    companion object{
        val nextId  = AtomicInteger(1)
    }
}
