/*
 * Keeps one process-wide last topic id in a companion object; it starts at 0 and the accessors
 * simply read and write it.
 */
package com.ss.android.buzz.topicdetail

class TopicDetailHolder {
    companion object HolderCompanion {
        var lastTopicId: Long = 0
            get() {
                return field
            }

            set(value) {
                field = value
            }
    }
}
