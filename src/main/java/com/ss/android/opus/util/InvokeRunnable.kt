/*
 * Adapts a Kotlin lambda to Runnable, invoking it when run() is called.
 */
package com.ss.android.opus.util

public class InvokeRunnable(
        @JvmField
        public val function:()->Unit
) : Runnable {
    override fun run() {
        function()
    }
}
