package com.ss.android.buzz.pushsetting.view

/**
 * A row of the push settings list; the rows that carry nothing of their own hand null.
 */
abstract class BaseItem(data: Any? = null)
