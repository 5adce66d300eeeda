/*
 * Wraps an optional list of strings, which defaults to null.
 */
package com.ss.i18n.android.whatsapp.model

class StringListHolder(val values: List<String>? = null)
