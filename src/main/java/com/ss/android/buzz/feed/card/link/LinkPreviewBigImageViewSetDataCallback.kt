/*
 * A (Boolean) -> Unit singleton whose invoke ignores its value.
 */
package com.ss.android.buzz.feed.card.link

object LinkPreviewBigImageViewSetDataCallback : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
  }
}
