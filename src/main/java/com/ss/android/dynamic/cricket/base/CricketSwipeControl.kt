/*
 * Lets a content fragment tell its host activity whether slide-to-close may start.
 */
package com.ss.android.dynamic.cricket.base

interface CricketSwipeControl {

    fun isSwipeCloseEnabled(): Boolean
}
