/*
 * Holds an article's interaction counts, the user's digg, bury and repin flags, its action switch,
 * and a display type that is set after construction.
 */
package com.ss.android.buzz.bridge.utils

import com.ss.android.buzz.ActionSwitch
import com.ss.android.buzz.BuzzArticle

class FavoriteActionModel(
  var groupId: Long,
  var itemId: Long,
  var diggCount: Int,
  var buryCount: Int,
  var commentCount: Int,
  var shareCount: Int,
  // not stored: reserved always starts at 0
  reserved: Int = 0,
  var repostCount: Int,
  var userDigg: Boolean,
  var userBury: Boolean,
  var userRepin: Boolean,
  var userAction: ActionSwitch,
  val article: BuzzArticle?
) {
  var displayType: Int = 0
  var reserved: Int = 0

  companion object
}
