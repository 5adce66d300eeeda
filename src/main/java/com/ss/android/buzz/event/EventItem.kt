/*
 * Holds an optional article as the target of an event item.
 */
package com.ss.android.buzz.event

import com.ss.android.buzz.BuzzArticle

class EventItem(val target: BuzzArticle? = null) {
}
