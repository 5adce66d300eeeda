/*
 * Holds the result of the tab list call: either the decoded tab_list or the exception that stopped
 * the fetch. Equality, hashing and printing use both fields, as a data class would.
 */
package com.ss.android.dynamic.supertopic.listgroup.listgroup.model

import com.google.gson.annotations.SerializedName

class SuperTopicListGroupDataResp(
        @SerializedName("tab_list")
        var tabList: List<ListGroupTab> ? = null,
        var exception: Exception ? = null
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SuperTopicListGroupDataResp) return false

    return tabList == other.tabList && exception == other.exception
  }

  override fun hashCode(): Int {
    var result = tabList?.hashCode() ?: 0
    result = 31 * result + (exception?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "SuperTopicListGroupDataResp(tabList=$tabList, exception=$exception)"
  }
}
