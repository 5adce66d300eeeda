/*
 * Mutable event for an item id; selected defaults to true and source to null.
 */
package com.ss.android.buzz.eventbus

class ItemSelectEvent(var itemId: String, var selected: Boolean = true, var source: String? = null)
