/*
 * Access-ordered map that drops its eldest entry once its size passes cacheSize. It also keeps a
 * fixed array of slots for keys marked pending before insertion, and put clears a key's pending
 * mark. Pending tracking exists only when isCreate is false.
 */
package com.ss.android.application.article.detail.newdetail

/**
 * Custom LinkedHashMap. Can add a lock when intend to add to this map so that can prevent duplicate
 * addition
 */
class LRUCacheLinkedHashMap<K, V> @JvmOverloads constructor(
    private val cacheSize: Int = 16,
    loadFactor: Float = 0.75f,
    isCreate: Boolean = false
) : LinkedHashMap<K, V>(cacheSize, loadFactor, true) {

  companion object

  var mPendingMap: Array<Any?>? = null

  init {
    if (!isCreate) {
      mPendingMap = arrayOfNulls(cacheSize)
    }
  }

  constructor(cacheSize: Int, isCreate: Boolean) : this(cacheSize, 0.75f, isCreate)

  fun checkIfContainsPendingKey(key: K): Boolean {
    return mPendingMap?.contains(key) ?: false
  }

  /**
   * Runs after each insertion. With cacheSize 2, a third put gives size 3, so the eldest entry is
   * removed.
   */
  override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>): Boolean {
    removePendingKey(eldest.key)
    return size > cacheSize
  }

  /**
   * Test-and-mark: returns true if the key is already pending. Otherwise it claims the first empty
   * slot and returns false, and when all slots are full the key stays unmarked.
   */
  fun containsPendingKey(key: K): Boolean {
    var nullIndex = -1
    mPendingMap?.let { array ->
      for ((index, k) in array.withIndex()) {
        if (k == key) {
          return true
        } else if (k == null && nullIndex < 0) {
          nullIndex = index
        }
      }
    }

    if (nullIndex >= 0) {
      mPendingMap?.set(nullIndex, key)
    }
    return false
  }

  fun removePendingKey(key: K) {
    var nullIndex = -1
    mPendingMap?.let { array ->
      for ((index, k) in array.withIndex()) {
        if (k == key) {
          nullIndex = index
        }
      }
    }

    if (nullIndex >= 0) {
      mPendingMap?.set(nullIndex, null)
    }
  }

  override fun put(key: K, value: V): V? {
    removePendingKey(key)
    return super.put(key, value)
  }
}
