/*
 * Singleton Boolean callback that ignores its argument and does nothing when invoked.
 */
package com.ss.android.buzz

object NoOpBooleanCallback : Function1<Boolean, Unit> {
  override fun invoke(value: Boolean) {
  }
}
