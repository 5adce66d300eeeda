/*
 * Holds a named page position; enabled defaults to false, and Java callers get overloads for that
 * default.
 */
package com.ss.android.detailaction

class PagePosition @JvmOverloads constructor(
    val paraName: String,
    val position: Int,
    val enabled: Boolean = false
)
