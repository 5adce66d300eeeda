package com.ss.android.uilib.badge

/**
 * EventBus event asking the main page to show or hide the badge of a bottom tab; count is the
 * number to show, or null for a plain dot.
 */
class ShowTabBadgeEvent(val tabId: Int, val show: Boolean, val count: String?)
