/*
 * Gives each id a placeholder drawable. When the config flag is off it returns one fixed drawable.
 * Otherwise the first request for an id takes the next drawable from a rotator and caches it, so
 * that id keeps the same drawable later.
 */
package com.ss.android.buzz.util

import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzModelConfig

object PlaceholderResolver {

  private val resIdCache = hashMapOf<String, Int>()
  private val placeholderRotator = PlaceholderRotator()
  /**
   * The flag is read once, when the object is first used.
   */
  private val enabled = BuzzModelConfig.useRandomColorPlaceHolder.getValue() == 1

  /**
   * The Long becomes a string, so 42L and "42" share one cache entry.
   */
  fun getDrawableResId(key: Long): Int = getDrawableResIdForKey(key.toString())

  fun getDrawableResIdForKey(uniqueId: String): Int {
    if (!enabled) {
      return R.drawable.qk
    }
    val resId = resIdCache[uniqueId]
    return if (resId != null) {
      resId
    } else {
      placeholderRotator
        .nextPlaceholderId()
        .also {
          resIdCache[uniqueId] = it
        }
    }
  }
}
