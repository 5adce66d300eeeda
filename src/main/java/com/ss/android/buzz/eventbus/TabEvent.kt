/*
 * Event naming a tab; two events with equal names compare equal.
 */
package com.ss.android.buzz.eventbus

class TabEvent(val tabName: String) {
    companion object {}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is TabEvent) {
            return tabName == other.tabName
        }
        return false
    }

    /**
     * Kept in step with equals for hash-based collections.
     */
    override fun hashCode(): Int = tabName.hashCode()
}
