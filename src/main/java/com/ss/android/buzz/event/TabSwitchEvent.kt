/*
 * Carries one string, switchTab, as a tab switch event's payload.
 */
package com.ss.android.buzz.event

class TabSwitchEvent(val switchTab: String)
