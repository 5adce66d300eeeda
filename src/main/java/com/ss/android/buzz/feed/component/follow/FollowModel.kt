/*
 * Holds one source's id, name and follow flags, read by FollowView.bindModel.
 */
package com.ss.android.buzz.feed.component.follow

class FollowModel(
  var following: Boolean,
  val sourceId: Long,
  val sourceName: String) {
  var pending: Boolean = false
  var label:String? = null
}
