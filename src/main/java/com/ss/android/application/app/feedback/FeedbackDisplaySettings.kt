/*
 * Keeps one boolean, whether feedback appears in the feed's more menu, in the preference store
 * "feedback_display_settings"; the getter reads it and the setter writes it through a bulk edit.
 */
package com.ss.android.application.app.feedback

import com.ss.android.framework.migration.PreferenceStore

class FeedbackDisplaySettings : PreferenceStore(), FeedbackCallback2 {
  private val mIsShowFeedbackInFeedMore: PreferenceStore.BooleanProperty =
      BooleanProperty("feedback_in_feed_more", false)

  override fun getPrefName(): String {
    return "feedback_display_settings"
  }

  override fun getMigrationVersion(): Int {
    return 0
  }

  override fun onMigrate(oldVersion: Int) {
  }

  override fun isShowFeedbackInFeedMore(): Boolean = mIsShowFeedbackInFeedMore.typedValue

  override fun setShowFeedbackInFeedMore(value: Boolean?) {
    // A null argument leaves the stored value unchanged.
    value?.let { show -> bulk { mIsShowFeedbackInFeedMore.addToBulk(show, it) } }
  }
}
