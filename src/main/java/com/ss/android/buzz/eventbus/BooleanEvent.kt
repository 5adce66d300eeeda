/*
 * Event carrying a single flag, which is false unless given.
 */
package com.ss.android.buzz.eventbus

class BooleanEvent(val enabled: Boolean = false)
