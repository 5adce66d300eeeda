/*
 * Statistics event whose tag name is "enter_join_list".
 */
package com.ss.android.dynamic.supertopic.topicdetail.heloer

import com.ss.android.framework.statistic.event.V3Event

class EnterJoinListEvent : V3Event() {
    override fun getTagName(): String? {
        return "enter_join_list"
    }
}
