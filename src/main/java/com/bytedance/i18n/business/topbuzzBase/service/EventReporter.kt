/*
 * Reports events by category and data string, while the nested implementation discards each one.
 */
package com.bytedance.i18n.business.topbuzzBase.service

interface EventReporter {
    fun reportEvent(category: String, data: String)
    class NoOpEventReporter : EventReporter {
        override fun reportEvent(category: String, data: String) {
        }
    }
}
