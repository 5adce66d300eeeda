/*
 * Placeholder preference store: it always reports the same fixed key, answers false to every
 * per-category query, and ignores every setter and reset, so nothing is stored.
 */
package com.bytedance.i18n.business.home.service

class HomeTabStub : HomePreferenceStore {
  override fun getCurrentKey(): String = "391"

  override fun setDuration(duration: Long) {

  }

  override fun setEnabled(enabled: Boolean) {

  }

  override fun setLastTime(time: Long) {

  }

  override fun hasFlag(category: String): Boolean {
    return false
  }

  override fun hasShown(category: String): Boolean {
    return false
  }

  override fun isDismissed(category: String): Boolean {
    return false
  }

  override fun reset() {
  }

}
