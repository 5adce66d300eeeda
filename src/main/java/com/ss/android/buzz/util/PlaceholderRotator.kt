/*
 * Hands out four placeholder drawables in turn, using an atomic counter that all calls on one
 * instance share.
 */
package com.ss.android.buzz.util

import app.buzz.share.lite.R
import java.util.concurrent.atomic.AtomicInteger

/**
 * Cycles through the list of placeholder images
 */
class PlaceholderRotator {
  val nextIndex = AtomicInteger(0)

  fun nextPlaceholderId(): Int {
    // For example, a counter of 5 gives 5 % 4 = 1, which is the second drawable, and the counter
    // becomes 6.
    val previousIndex = nextIndex.getAndIncrement() % drawableIds.size
    return drawableIds[previousIndex]
  }

  companion object {
    val TAG = PlaceholderRotator::class.java.simpleName

    private val drawableIds = listOf(
      R.drawable.ql,
      R.drawable.qm,
      R.drawable.qn,
      R.drawable.qo
    )
  }
}
