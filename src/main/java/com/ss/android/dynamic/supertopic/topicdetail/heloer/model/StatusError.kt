/*
 * Error row model; type 0 shows the empty state, and any other type shows retry.
 */
package com.ss.android.dynamic.supertopic.topicdetail.heloer.model

class StatusError(val type: Int): HeloerItem() {
    companion object {
        const val EMPTY_ERROR = 0
    }
}
