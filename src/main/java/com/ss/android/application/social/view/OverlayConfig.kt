/*
 * Holds an overlay's start delay and display duration; the default duration means no auto-removal.
 */
package com.ss.android.application.social.view

class OverlayConfig(val startDelay: Long = 0, val displayDuration: Long = Long.MAX_VALUE)
