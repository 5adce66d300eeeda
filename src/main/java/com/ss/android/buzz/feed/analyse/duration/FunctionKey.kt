/*
 * Wraps a function name as a value-equal map key for duration tracking.
 */
package com.ss.android.buzz.feed.analyse.duration

data class FunctionKey(val function: String) {
    override fun toString(): String = "Function(function=$function)"
}
