/*
 * Runs a dedicated looper thread that executes posted runnables in order. The constructor names
 * and starts the thread, and run() prepares the looper, builds the handler and then opens
 * readyLatch, so post and cancelPending block until that handler exists.
 */
package com.ss.android.opus.impl

import android.os.Handler
import android.os.Looper
import android.os.Message

import java.util.concurrent.CountDownLatch

class DispatchQueue(name: String) : Thread() {
    @JvmField
    val threadName = "DispatchQueue"
    @JvmField
    val readyLatch = CountDownLatch(1)
    @Volatile
    @JvmField
    var handler: Handler? = null

    init {
        setName(name)
        start()
    }

    // the runnable is posted after the given delay
    fun postDelayed(runnable: Runnable, delayMs: Long) {
        // If the wait is interrupted, the exception is swallowed and the runnable is dropped.
        try {
            readyLatch.await()
            handler?.postDelayed(runnable, delayMs)
        } catch (e: Exception) {
        }
    }

    fun post(runnable: Runnable) {
        postDelayed(runnable, 0L)
    }

    fun post(runnable:()->Unit) {
        postDelayed(InvokeRunnable(runnable), 0L)
    }

    fun cancelPending() {
        try {
            readyLatch.await()
            handler?.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
        }
    }

    override fun run() {
        Looper.prepare()
        handler = object : Handler() {
            override fun handleMessage(msg: Message) {
            }
        }
        readyLatch.countDown()
        Looper.loop()
    }
}
