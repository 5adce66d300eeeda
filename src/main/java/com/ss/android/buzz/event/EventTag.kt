/*
 * Holds a nullable tag string, empty when none is given.
 */
package com.ss.android.buzz.event

class EventTag(val value: String? = "")
