/*
 * Footer row model; LoadMoreBinder loads automatically only for type 0 with network available.
 */
package com.ss.android.dynamic.supertopic.topicdetail.heloer.model

class StatusLoading(val type: Int): HeloerItem() {
    companion object
}
