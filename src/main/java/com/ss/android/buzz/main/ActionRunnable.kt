/*
 * Wraps a Kotlin lambda as a Runnable that invokes it in run.
 */
package com.ss.android.buzz.main

class ActionRunnable(val action: () -> Unit): Runnable {
  override fun run() {
    action.invoke()
  }
}
