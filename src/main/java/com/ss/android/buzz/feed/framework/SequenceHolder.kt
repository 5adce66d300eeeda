/*
 * Holds a shared mutable Int counter in the companion, starting at 1.
 */
package com.ss.android.buzz.feed.framework

class SequenceHolder {

    companion object {
        var counter: Int = 1
    }
}
