/*
 * Analytics event cricket_match_click, with no fields of its own.
 */
package com.ss.android.dynamic.cricket.event

import com.ss.android.framework.statistic.event.V3Event

class MatchClickEvent : V3Event() {
    override fun getTagName(): String {
        return "cricket_match_click"
    }
}
