/*
 * Holds mutable timing and count fields, exposed to Java as plain fields through @JvmField; all
 * start at zero or null.
 */
package com.ss.android.framework.statistic

class TimingRecord {
    @JvmField
    var timestamp: Long = 0
    @JvmField
    var pageName: String? = null
    @JvmField
    var durationMs: Long = 0
    @JvmField
    var retryCount = 0
    @JvmField
    var lastTimestamp: Long = 0
    @JvmField
    var eventCount = 0
    companion object {
    }
}
