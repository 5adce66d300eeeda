/*
 * Callback contract for start, resume-with-duration and stop events on a Context, plus a time
 * getter. NoOp ignores all events and reports a time of 0.
 */
package com.ss.android.application.app.core.dispatch

import android.content.Context

interface Callback2 {
    fun onStart(context: Context): Unit

    fun onResume(context: Context, duration: Long): Unit

    fun onStop(context: Context): Unit

    fun getTime(): Long

    class NoOp : Callback2 {
        override fun onStart(context: Context) {
        }

        override fun onResume(context: Context, duration: Long) {
        }

        override fun onStop(context: Context) {
        }

        override fun getTime(): Long {
            return 0
        }
    }
}
